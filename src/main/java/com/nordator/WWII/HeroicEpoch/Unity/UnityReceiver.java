/*
 * Passes string messages from Unity to one listener held in a static field, so only the most
 * recent setUnityViewListener call takes effect.
 */
package com.nordator.WWII.HeroicEpoch.Unity;

public class UnityReceiver 
{
	private static unityListener unityListener;  //宣告一個全局的 unityListener 
    /* 下面的這個函數 receiveMessage 可以說是給unity來調用的 */
	
	public static void receiveMessage(String message)
    {  	
    	// A listener must already be set; before that, the static field is null.
    	unityListener.receivedData(message);  //傳過來的参数給全局的 unityListener 
    	return ;
    }


	public void setUnityViewListener(unityListener unityViewListener) {
		unityListener = unityViewListener; 
	}

	public interface unityListener {  //定義接口,並且定義一個方法  
		 public void receivedData(String message);
	 }
}
