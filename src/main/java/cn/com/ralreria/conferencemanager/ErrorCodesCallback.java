/*
 * Handles the result of fetching the VMCS error-code list for the schedule detail screen. On
 * success with a GetVMCSErrorCodesResponse, it stores the codes in the app cache. If the callback
 * was built with refreshDetailWhenSuccess, it then re-binds the current scheDetail. On failure it
 * toasts the generic failure text, extended with a code-derived or server message when the
 * response type offers one. onFinished shows the progress dialog and onResult dismisses it.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.GetVMCSErrorCodesResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.NewScheResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;

/**
 * 获取错误码列表
 */
class ErrorCodesCallback implements ResultCallback
{
    /**
     * Fixed per instance; when false, a successful fetch only updates the cache.
     */
    private boolean refreshOnSuccess ;

    final ScheDetailActivity scheDetailActivity;
	
	/**
	 * 获取VMCS错误码
	 * @param refreshDetailWhenSuccess
	 */
	public ErrorCodesCallback(ScheDetailActivity scheDetailActivity, boolean refreshDetailWhenSuccess)  
    {
		super();
		this.scheDetailActivity = scheDetailActivity;
        this.refreshOnSuccess = refreshDetailWhenSuccess ;
    }



	@Override
	public void onResult(boolean success, IResponse response, String error)
	{
		scheDetailActivity.dismissProgressDialog();
		System.out.println(" GetVMCSErrorCodesResponse ..."+response.toString());
		// The outcome comes from response.isSuccess(); the success and error parameters are not
		// read.
		if (response.isSuccess())
		{
			System.out.println(" GetVMCSErrorCodesResponse获取成功...");
			if (response instanceof GetVMCSErrorCodesResponse)
			{
				GetVMCSErrorCodesResponse resp = (GetVMCSErrorCodesResponse) response;
				scheDetailActivity.getApp().getCache().setErrorCodes(resp.getCodesList());
				if (this.refreshOnSuccess) {
					scheDetailActivity.bindDetail(scheDetailActivity.scheDetail);
				}
					
			}
			
		}
		else
		{
			System.out.println(" GetVMCSErrorCodesResponse获取失败...");
			String message = scheDetailActivity.getString(R.string.opt_failed);
			if (response instanceof CodeResponse)
			{
				CodeResponse respone = (CodeResponse) response;
				String msg = ResultCode.getDisplayText(scheDetailActivity, respone.getCode());
				// An empty display text adds nothing, so no trailing comma is appended.
				if (!msg.equals(""))
					message += ("," + msg);
			}
			else if (response instanceof NewScheResponse)
			{
				NewScheResponse resp = (NewScheResponse) response;
				// Only a PCMS_ERROR response code appends the server's error info; any other code
				// keeps the plain failure text.
				if (resp.getRespCode() == ResultCode.PCMS_ERROR.getCode())
					message += ("," + resp.getErrInfo());
			}
			Toast.makeText(scheDetailActivity, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished()
	{
		// 网络任务开始的时候显示进度框
		scheDetailActivity.showProgressDialog(scheDetailActivity.getString(R.string.requesting));
	}
}
