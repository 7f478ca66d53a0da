package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * Asks the cloud for a notice to show the user.
 */
public class NoticeRequester extends Business {
    public void requestNotice(ResultListener<NoticeMsgBean> listener) {
        // The request has no parameters. The listener gets the answer as a NoticeMsgBean.
        asyncRequest("tuya.m.notice.get", new JSONObject(), NoticeMsgBean.class, listener);
    }
}
