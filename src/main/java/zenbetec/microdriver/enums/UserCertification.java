/*
 * Certification states with codes 1 to 5, each mapped by switch to a status icon and a Chinese
 * label.
 */
package zenbetec.microdriver.enums;

import zenbetec.microdriver.activity.R;

public enum UserCertification {
    UserCertificationUnAudited(1), UserCertificationAuditing(2), UserCertificationFailToAudited(3), UserCertificationAudited(4), UserCertificationOutOfDate(5);

    private final int value;

    public int getValue() {
        return this.value;
    }

    private UserCertification(final int value) {
        this.value = value;
    }

    /**
     * Codes 1, 3 and 5 share icon_process3, code 2 uses icon_process1 and code 4 uses
     * icon_process2. The starting value 0 would be returned only for a code outside 1 to 5, and no
     * constant has such a code.
     */
    public int getResId() {
        int resId = 0;
        switch (getValue()) {
            case 1:
                resId = R.drawable.icon_process3;
                break;
            case 2:
                resId = R.drawable.icon_process1;
                break;
            case 3:
                resId = R.drawable.icon_process3;
                break;
            case 4:
                resId = R.drawable.icon_process2;
                break;
            case 5:
                resId = R.drawable.icon_process3;
                break;
        }
        return resId;
    }

    /**
     * Every constant's code is 1 to 5, so each constant gets a label; the null start value would
     * survive only for a code outside those cases.
     */
    public String getStringValue() {
        String status = null;
        switch (getValue()) {
            case 1:
                status = "未审核";
                break;
            case 2:
                status = "审核中";
                break;
            case 3:
                status = "审核失败";
                break;
            case 4:
                status = "已认证";
                break;
            case 5:
                status = "过期";
                break;
        }
        return status;
    }
}
