package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;

/** RSA: each character is encrypted on its own with the public key (e, n). */
public class RSATest {

	@Test
	public void eachCharacterBecomesItsCodeToTheEModN() {
		RSA rsa = new RSA();
		rsa.setE(BigInteger.valueOf(17));
		rsa.setN(BigInteger.valueOf(3233));
		// 65^17 mod 3233 = 2790, 72^17 mod 3233 = 3000, 105^17 mod 3233 = 3179.
		assertEquals("2790\t3000\t3179\t", rsa.encrypt("AHi"));
	}
}
