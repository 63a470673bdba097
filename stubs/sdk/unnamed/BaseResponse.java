/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves.
 */
package unnamed;

public class BaseResponse {
	public int messageType;
	public String respCode;
	public String respDesc;

	public BaseResponse(int messageType) {
		this.messageType = messageType;
	}
}
