/*
 * Plain mutable record of one operation. Name, time and target are strings, and it also holds a
 * duration, an integer result and a submission flag; nothing is validated or converted.
 */
package com.quatetix.info;

/**
 * 操作记录(tb_operation 的一行)
 */
public class OperationInfo {
	private String operationName;
	/**
	 * Time is kept as text, so ordering or parsing it is up to whoever reads the record.
	 */
	private String operationTime;
	private String operationObject;
	private long operationDuration;
	/**
	 * Result is a raw int; this class defines and checks no codes for it.
	 */
	private int operationResult;
	private int hasSubmit;

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public String getOperationObject() {
		return operationObject;
	}

	public void setOperationObject(String operationObject) {
		this.operationObject = operationObject;
	}

	public long getOperationDuration() {
		return operationDuration;
	}

	public void setOperationDuration(long operationDuration) {
		this.operationDuration = operationDuration;
	}

	public int getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(int operationResult) {
		this.operationResult = operationResult;
	}

	public int getHasSubmit() {
		return hasSubmit;
	}

	public void setHasSubmit(int hasSubmit) {
		this.hasSubmit = hasSubmit;
	}
}
