package com.g.bratanix;

public class GYResponse {
	private boolean success;
	private int code;
	private String msg;
	private String gyuid;
	private String validate;

	public static GYResponse obtain(boolean success, int code, String msg) {
		GYResponse response = new GYResponse();
		response.success = success;
		response.code = code;
		response.msg = msg;
		return response;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getGyuid() {
		return gyuid;
	}

	public void setGyuid(String gyuid) {
		this.gyuid = gyuid;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}
}
