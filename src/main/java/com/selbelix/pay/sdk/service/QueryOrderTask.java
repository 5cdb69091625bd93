/*
 * Runs queryOrder for one order id on a background thread and wraps the outcome in a
 * QueryOrderResult, with a numeric queryStatus for success and for each kind of failure.
 */
package com.selbelix.pay.sdk.service;

import android.os.AsyncTask;

import com.selbelix.pay.sdk.VnbpayLog;
import com.selbelix.pay.sdk.service.vo.QueryOrderResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 订单查询异步任务
 */
public class QueryOrderTask extends AsyncTask<String, Void, QueryOrderResult>{
	

	@Override
	protected QueryOrderResult doInBackground(String... params) {
		// Needs at least one parameter, and it is read outside the try.
		String rptUuid = params[0];
		
		QueryOrderResult orderResult = new QueryOrderResult();
		try {
			String result = new PaymentService().queryOrder(rptUuid);
			VnbpayLog.d("zhuangtai-->"+result);
			// 0 only means the call returned; result may still be null after a JSON failure inside
			// queryOrder.
			orderResult.setQueryStatus(0);
			orderResult.setResultJson(result);
		} catch (ConnectException e) {
			orderResult.setQueryStatus(-1);
		} catch (SocketTimeoutException e) {
			orderResult.setQueryStatus(-2);
		} catch (Exception e) {
			orderResult.setQueryStatus(-3);
		}
		return orderResult;
	}
}
