/*
 * Unchecked exception whose message puts the code in brackets before the text, e.g.
 * "[errorCode:E1]Bad input".
 */
package com.gallarel.comm;

public class EmbeddedException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String message;
	
	public EmbeddedException(String errorCode, String errorMessage) {
		super("[errorCode:" + errorCode + "]" + errorMessage);
		this.code = errorCode;
		this.message = errorMessage;
	}
}
