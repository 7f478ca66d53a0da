/*
 * Display state for one device tile on the home page, together with the rules for colouring it.
 * Colours come from the shared static theme sTheme. index picks one of four icon colours, and
 * isEnable, true only when the device is online with switchStatus 0 or 1, picks normal or faded
 * colours. getCopy and updateByBean transfer every field one to one. equals and hashCode compare
 * toString output.
 */
package com.tuya.smart.homepage.view.bean;

import android.text.Html;
import android.text.Spanned;

public class HomeItemDeviceUiBean  {

    String parentId, id, title;
    String iconFontContent;
    String status;
    boolean isOnline;
    int switchStatus;
    int index;

    /**
     * 是否展示全部信息
     * ui数据实体应该保存着相应的数据状态
     */
    private boolean isShowAllInfo = false;


    /**
     * Copies field by field, including isShowAllInfo. The strings are shared rather than
     * duplicated; since String is immutable, a later change to one bean does not reach the other.
     */
    public HomeItemDeviceUiBean getCopy() {
        HomeItemDeviceUiBean copy = new HomeItemDeviceUiBean();
        copy.setParentId(this.getParentId());
        copy.setId(this.getId());
        copy.setTitle(this.getTitle());
        copy.setIconFontContent(this.getIconFontContent());
        copy.setStatus(this.getStatus());
        copy.setOnline(this.isOnline());
        copy.setIndex(this.getIndex());
        copy.setSwitchStatus(this.getSwitchStatus());
        copy.setShowAllInfo(this.isShowAllInfo());
        return copy;
    }


    /**
     * Overwrites the same set of fields that getCopy copies, so an existing tile bean can be
     * refreshed in place without replacing the object.
     */
    public void updateByBean(HomeItemDeviceUiBean bean) {
        this.setParentId(bean.getParentId());
        this.setId(bean.getId());
        this.setTitle(bean.getTitle());
        this.setIconFontContent(bean.getIconFontContent());
        this.setStatus(bean.getStatus());
        this.setOnline(bean.isOnline());
        this.setIndex(bean.getIndex());
        this.setSwitchStatus(bean.getSwitchStatus());
        this.setShowAllInfo(bean.isShowAllInfo());
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Font 内容字符
     */
    public String getIconFontContent() {
        return iconFontContent;
    }

    public Spanned getIconFontContentCode() {
        // Treats the icon font content as HTML, so an entity such as "&#xe600;" becomes the glyph
        // character.
        return Html.fromHtml(getIconFontContent());
    }

    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    /**
     * 是否可用
     */
    public boolean isEnable() {
        // Example: online with switchStatus 0 or 1 is enabled. Offline, or any other switchStatus
        // such as -1 or 2, is disabled and drawn with the faded colours.
        return isOnline()
                && (getSwitchStatus() == 1
                || getSwitchStatus() == 0);
    }

    public String getIconColor() {
        // Valid indexes are 0 to 3, one per theme colour. Index 2 gives "#ffFFAE89" when enabled
        // and "#4cFFAE89" when disabled, while -1 or 4 fall back to opaque black.
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            return isEnable()
                    ? sTheme.getIconColor(getIndex())
                    : sTheme.getIconUnableColor(getIndex());
        } else {
            return "#FF000000";
        }

    }

    public String getNameColor() {
        // Applies the same index range check as getIconColor, so an out-of-range index returns
        // black even though the title colours do not vary by index.
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            if (isEnable()) {
                return sTheme.mTitleNormalColor;
            } else {
                return sTheme.mTitleUnableColor;
            }
        } else {
            return "#FF000000";
        }
    }

    public String getStatusColor() {
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            if (isEnable()) {
                return sTheme.mStatusNormalColor;
            } else {
                return sTheme.mStatusUnableColor;
            }
        } else {
            return "#FF000000";
        }
    }

    /**
     * 主题皮肤的包裹类
     */
    public static class Theme {

        /**
         * Enabled icon colours as ARGB hex. Indexes are checked against this array's length only,
         * so ICON_UNABLE_COLOR must keep the same length and order.
         */
        static final String[] ICON_WHITE_COLOR = new String[]{
                "#ff60CEFF",  //Blue
                "#ff44DB5E",  //Green
                "#ffFFAE89",  //Red
                "#ffFFD666"  //yellow
        };

        /**
         * Faded forms of the same colours; only the leading alpha byte differs, 4c instead of ff.
         */
        static final String[] ICON_UNABLE_COLOR = new String[]{
                "#4c60CEFF",  //Blue
                "#4c44DB5E",  //Green
                "#4cFFAE89",  //Red
                "#4cFFD666"  //yellow
        };

        private String mTitleNormalColor = "#4A4B4B";
        private String mStatusNormalColor = "#8A8E91";
        private String mTitleUnableColor = "#8A8E91";
        private String mStatusUnableColor = "#8A8E91";


        private String getIconColor(int index) {
            return ICON_WHITE_COLOR[index];
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }


    }


    /**
     * 当前皮肤，不应该在 itemUI数据实体里面
     */
    public static final Theme sTheme = new Theme();

    /**
     * Includes the derived icon colour and leaves out isShowAllInfo. equals and hashCode both
     * depend on this exact text.
     */
    @Override
    public String toString() {
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        // Two beans are equal when their toString texts match, so beans that differ only in
        // isShowAllInfo compare equal.
        return toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // Built from the same text as equals, so equal beans always share a hash code.
        return toString().hashCode();
    }
}
