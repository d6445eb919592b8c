/*
 * Holds RSA-style key numbers as BigIntegers and applies modular exponentiation to strings.
 * encrypt raises each character's byte value to e mod n and joins the decimal results with tabs.
 * decrypt reads one hexadecimal number, raises it to d mod n and turns the bytes back into a
 * string. n and e come from the setters, and d is assigned only in generateExponents. pass is a
 * separate string kept through its getter and setter.
 */
package com.nordator.WWII.HeroicEpoch;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RSA {
	/**
	 * p and q are the primes, n the modulus for encrypt and decrypt, m the modulus that e and d
	 * are inverted against.
	 */
	private BigInteger p, q, m, n, e, d;  
    private String pass;
    
    public void setN(BigInteger N){
    	n = N;
    }
    public void setE(BigInteger E){
    	e = E;
    }
	
	/**
	 * Draws two primes of bitlength bits from r, retrying until they differ.
	 */
	private void generatePQ(int bitlength, Random r) {
		do {
			p = generateOddPrime(bitlength,r);
			q = generateOddPrime(bitlength,r);
		}while (p.equals(q));
	}

	/**
	 * Rejects 2, the only even prime, which only a 2-bit request can return.
	 */
	private BigInteger generateOddPrime(int bitlength,Random r) {

		BigInteger _2 = new BigInteger("2");
		BigInteger x;
		do {
			x = BigInteger.probablePrime(bitlength,r);
		}
		while ( x.mod(_2).equals(BigInteger.ZERO) );

		return x;
	}
	
	
	
	/**
	 * @return up to 100000 values from 5 upward, below n - 1, that are coprime to m
	 */
	private BigInteger[] invertibleSet() {
		// A HashSet, so the returned array does not keep the scan order.
		Set<BigInteger> ys = new HashSet<BigInteger>();
		BigInteger limit = n.subtract(BigInteger.ONE);
		for (BigInteger x = new BigInteger("5");
				x.compareTo(limit) < 0; 
				x = x.add(BigInteger.ONE)) {
			if (x.gcd(m).equals(BigInteger.ONE)) {
				ys.add(x);
				if (ys.size() == 100000) break;//max number of samples to find
			}
		}
		
		return ys.toArray(new BigInteger[ys.size()]);
	}

	/**
	 * Picks random candidates from invs until one has e*d ≡ 1 mod m. modInverse throws
	 * ArithmeticException for a candidate not coprime to m, and nextInt throws on an empty array.
	 * Comparing with ONE.mod(m) keeps the check right when m is 1.
	 */
	private void generateExponents(BigInteger[] invs) {
		BigInteger new_e;
		BigInteger new_d;
		Random r = new Random();
		for (;;) {
			new_e = invs[r.nextInt(invs.length)];
			new_d = new_e.modInverse(m);
			if (new_e.multiply(new_d).mod(m).equals(BigInteger.ONE.mod(m))) {
				e = new_e;
				d = new_d;
				break;
			}
		}
	}

	/**
	 * Encrypts each character separately: its default-charset bytes are read as a signed
	 * BigInteger, raised to e mod n, and written in decimal followed by a tab. For example, 'A'
	 * gives byte 65, so the token is 65^e mod n. An empty string returns an empty string; e and n
	 * must be set first.
	 */
	public String encrypt(String card) {
		char txts[] = card.toCharArray();
		String temp = "";
		List<String> list = new ArrayList<String>();
		
		for(int i =0 ;i<txts.length;i++){
			temp = ""+txts[i];
			BigInteger BI_s = new BigInteger((""+temp).getBytes());
			list.add(new BigInteger(toBigInt(BI_s.modPow(e, n).toByteArray())).toString());
		}
		StringBuilder builder = new StringBuilder();
		for(int i =0;i<list.size();i++){
			builder.append(""+list.get(i));
			builder.append("\t");
		}
		
		return builder.toString();
	}
	
	/**
	 * Euclid's algorithm: replaces (p,q) with (q, p mod q) until q divides p, then returns q. For
	 * example, GCD(12,8): 12 mod 8=4 gives (8,4), and 8 mod 4=0 returns 4. A zero q makes mod
	 * throw ArithmeticException.
	 */
	private BigInteger GCD(BigInteger p,BigInteger q){
	    while (true) {
            BigInteger tempP = p;
	        BigInteger tempQ = q;
	        if(tempP.mod(tempQ).equals(BigInteger.ZERO)){
	            return q;
	        }
	        BigInteger newtemp = (tempP).mod(tempQ);
	        p = tempQ;
	        q= newtemp;
	    }
	}

	/**
	 * Returns the smallest N ≥ 2 coprime to Z; for example, Z=20 rejects 2 (gcd 2) and returns 3.
	 */
	BigInteger findE(BigInteger Z){
		BigInteger N = BigInteger.ONE;
	    while(true) {
            N=N.add(BigInteger.ONE);
	        if(GCD(N,Z).equals(BigInteger.ONE)){
	            return N;
	        }
	    }
	}
	
	/**
	 * Tries k=0,1,2,… until k*E+1 is divisible by Z and returns the quotient; for example, E=3 and
	 * Z=20 stop at k=13, where 40/20 returns 2.
	 */
	BigInteger findD(BigInteger E,BigInteger Z){
	    BigInteger k=BigInteger.ZERO;
	    while (true) {
	    	BigInteger c=(k.multiply(E)).add(BigInteger.ONE);
	        if(c.mod(Z).equals(BigInteger.ZERO)){
	            return c.divide(Z);
	        }
	        k = k.add(BigInteger.ONE);
	    }
	}

    /**
     * Parses pwd as one base-16 number (NumberFormatException otherwise), raises it to d mod n and
     * decodes the bytes with the platform default charset.
     */
    public String decrypt(String pwd) {
    	BigInteger cipher = new BigInteger(pwd,16);	
        byte[] s = cipher.modPow(d, n).toByteArray();
    	return new String(s);
    }
    private String toBigInt( byte BA[] ) {
    	return new BigInteger( BA ).toString();
    }
    /**
     * Pads to two hex digits per input byte so that leading zero bytes survive; for example,
     * {0x00,0x1F} gives "001F".
     */
    private String toHex( byte BA[] ) {
		BigInteger b = new BigInteger(1, BA);
		return String.format("%0" + (BA.length << 1) + "X", b);
	}
    
    /**
     * Parses both decimal strings; the first becomes e and the second n.
     */
    private void setPrivateKey(String pvkey, String Nstr) {
        String bigIntStr = pvkey;
        e = new BigInteger(bigIntStr);
        n = new BigInteger(Nstr);
    }
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
}
