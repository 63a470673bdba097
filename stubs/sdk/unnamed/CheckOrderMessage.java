/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: the order
 * check request and its reply.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.HeadData;

public class CheckOrderMessage extends BaseResponse {
	public HeadData headData;
	public String merchantId, merchantOrderId, merchantOrderTime, merchantOrderExtra;
	public String merchantName, orderAmount, orderDescription, orderTimeout, orderCurrency, orderStatus, orderReserved;

	public CheckOrderMessage(int messageType) {
		super(messageType);
	}

	public void setHeadData(HeadData headData) {
		this.headData = headData;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public void setMerchantOrderExtra(String merchantOrderExtra) {
		this.merchantOrderExtra = merchantOrderExtra;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public String getOrderTimeout() {
		return orderTimeout;
	}

	public String getOrderCurrency() {
		return orderCurrency;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderReserved() {
		return orderReserved;
	}
}
