/*
 * Request payload carrying userToken, proPhone and identifySign as public string fields.
 */
package com.miletra.mylife.bean.request;

public class OpenPersonAccountProcess {

	public String userToken;
	public String proPhone;
	public String identifySign;
}
