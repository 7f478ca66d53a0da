/*
 * Drives a shortcut dialog for a numeric data point with a seek bar and plus/minus buttons.
 * currentValue holds the value being edited: it starts from the bean's current value, the buttons
 * and the seek bar change it, and getDps turns it into the dps string sent through the listener.
 * Buttons send on every release, while the seek bar sends only when the drag stops. The title
 * shows the value as a percent, a scaled decimal or a plain integer, depending on show type and
 * scale.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;

public class NumDpShortcutManager extends BaseShortcutManager<INumDpParseBean> {

    /**
     * The value being edited, in raw dp units between min and max; update resets it from the bean.
     */
    private int currentValue = 0;
    private SeekBar seekBar;

    public NumDpShortcutManager(Activity activity, String uiId, INumDpParseBean bean, OnShortcutConfirmListener listener) {
        super(activity, uiId, bean, listener);
        // Unboxing throws if the current value is null or not an Integer.
        this.currentValue = (Integer) bean.getCurDpValue();
    }

    private int getMaxValue() {
        return bean.getMax();
    }

    private int getMinValue() {
        return bean.getMin();
    }

    private int getStepValue() {
        return bean.getStep();
    }

    private int getScaleValue() {
        return bean.getScale();
    }

    private int getCurrentValue() {
        return currentValue;
    }

    @Override
    public String getTitle() {
        return bean != null ? bean.getName() : "";
    }

    /**
     * Percent show types move by 1% of the range, truncated, instead of by the step. For example,
     * with min 10 and max 1000, (1000-10)*0.01 = 9.9, so 50 becomes 59 going up and 40 going down.
     * The result is clamped to max or min, written back, sent and redrawn.
     */
    private void onStepButtonClick(View v) {
        int currentValue = getCurrentValue();
        if (v.getId() == R.id.iv_add_small) {
            if ("percent".equals(bean.getShowType())  || "percent1".equals(bean.getShowType())) {
                currentValue = (int) (currentValue + (getMaxValue() - getMinValue()) * 0.01);
            } else {
                currentValue += getStepValue();
            }

            if (currentValue > getMaxValue()) {
                currentValue = getMaxValue();
            }

        } else if (v.getId() == R.id.iv_sub_small) {
            if ("percent".equals(bean.getShowType())  || "percent1".equals(bean.getShowType())) {
                currentValue = (int) (currentValue - (getMaxValue() - getMinValue()) * 0.01);
            } else {
                currentValue -= getStepValue();
            }

            if (currentValue < getMinValue()) {
                currentValue = getMinValue();
            }
        }
        this.currentValue = currentValue;
        listener.onConfirm(uiId, getDps());
        refreshView();
    }

    private void bindStepButton(View contentView, int id) {
        ImageView view = (ImageView) contentView.findViewById(id);
        view.setClickable(true);
        // Acts on ACTION_UP, so each finger lift makes one step; other actions return false and
        // are left to the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onStepButtonClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * percent uses toPercent and percent1 uses toPercentFromOne. Otherwise a positive scale
     * divides by 10 to the power of scale and prints that many decimals in the default locale, so
     * 235 with scale 1 shows 23.5. A scale of 0 or less prints the raw integer.
     */
    private void updateValueText() {
        if ("percent".equals(bean.getShowType())) {
            int percentValue = PercentUtils.toPercent(getCurrentValue(), getMinValue(), getMaxValue());
            titleView.setText(getTitle() + "：" + percentValue + "%");
        } else if ("percent1".equals(bean.getShowType())) {
            int percentValue = PercentUtils.toPercentFromOne(getCurrentValue(), getMinValue(), getMaxValue());
            titleView.setText(getTitle() + "：" + percentValue + "%");
        } else if (getScaleValue() > 0) {
            double result = getCurrentValue() / Math.pow(10, getScaleValue());
            String scaleValue = String.format("%." + getScaleValue() + "f", result);
            titleView.setText(getTitle() + "：" + scaleValue);
        } else {
            titleView.setText(getTitle() + "：" + getCurrentValue());
        }
    }

    @Override
    public void bindView(View contentView) {
        bindStepButton(contentView, R.id.iv_add_small);
        bindStepButton(contentView, R.id.iv_sub_small);

        seekBar = (SeekBar) contentView.findViewById(R.id.sb_value_choose);
        // Progress runs from 0 to max minus min and is offset by min; with min 10 and max 100,
        // progress 25 means 35.
        seekBar.setMax(getMaxValue() - getMinValue());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the value, so setProgress in refreshView reports fromUser
                // false and does not write back.
                if (fromUser) {
                    currentValue = progress + getMinValue();
                    updateValueText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends once when the drag ends, not on every progress step.
                listener.onConfirm(uiId, getDps());
            }
        });
    }

    @Override
    public void refreshView() {
        // Ranges wider than 30 set the seek bar and the formatted text. Narrower ones show only
        // the raw value, with no percent or scale formatting, and leave the seek bar untouched.
        if (getMaxValue() - getMinValue() > 30) {
            seekBar.setMax(getMaxValue() - getMinValue());
            seekBar.setProgress(getCurrentValue() - getMinValue());
            updateValueText();
        } else {
            titleView.setText(getTitle() + "：" + getCurrentValue());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_value;
    }

    @Override
    public String getDps() {
        return bean == null ? "" : bean.getDps(getCurrentValue());
    }

    @Override
    public void update(String uiId, INumDpParseBean bean) {
        // Reloads currentValue from the new bean before the base update, replacing any value the
        // user had moved to.
        this.currentValue = (Integer) bean.getCurDpValue();
        super.update(uiId, bean);
    }
}
