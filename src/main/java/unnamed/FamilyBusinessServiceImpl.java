package unnamed;

import android.app.Activity;

import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuyasmart.stencil.app.Constant;

/**
 * The family business service: whether the no-family page is the screen on top.
 */
public class FamilyBusinessServiceImpl extends AbsFamilyBusinessService {
    @Override
    public boolean noFamilyActivityInTop() {
        Activity top = Constant.getTopActivity();
        // True only when the top activity's intent data is exactly the no-family route's URL; a
        // top activity without intent data gives false.
        return top != null && top.getIntent().getData() != null
                && RouteManager.createUrl(top, "no_family").url.equals(top.getIntent().getData().toString());
    }
}
