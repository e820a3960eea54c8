/*
 * Marshal-decoded set of server switches and related data. Each public field is tagged with a
 * FieldId. decode receives one field id and its already-decoded value at a time, and stores the
 * value in the field with that id. Most fields are nullable Long values; one holds a nested notice
 * model and one a list of start-page models.
 */
package com.lanrovan.finance.wcbswitch.models;

import com.lanrovan.finance.startpage.models.StartPageModel;
import com.lanrovan.idl.FieldId;
import com.lanrovan.idl.Marshal;

import java.util.List;

public final class WcbSwitchModel implements Marshal {
    /**
     * The number in each FieldId must match its case label in decode, or the value lands in
     * another field or is dropped.
     */
    @FieldId(1)
    public Long redDotQuery;

    @FieldId(2)
    public Long findRegSuccPopupWin;

    @FieldId(3)
    public Long cachedTime;

    @FieldId(4)
    public List<StartPageModel> startPageModels;

    @FieldId(5)
    public Long messageCenterSwitch;

    @FieldId(6)
    public Long serverWinSwitch;

    @FieldId(7)
    public Long bbsSwitch;

    @FieldId(8)
    public Long pushSwitch;

    @FieldId(9)
    public Long bilogSwitch;

    @FieldId(10)
    public Long activeSwitch;

    @FieldId(11)
    public Long txsqPopupSwitch;

    @FieldId(12)
    public Long appUpdateSwitch;

    @FieldId(13)
    public ActivityNoticeModel activityNoticeModel;

    @FieldId(14)
    public Long inviteUserSwitch;

    @FieldId(15)
    public Long findpwdSwitch;

    /**
     * Ids without a case are ignored and leave every field untouched. A null value clears the
     * field, since casting null succeeds. A value of the wrong runtime type throws
     * ClassCastException at the cast.
     */
    @Override
    public void decode(int fieldId, Object object) {
        switch (fieldId) {
            case 1:
                this.redDotQuery = (Long) object;
                break;
            case 2:
                this.findRegSuccPopupWin = (Long) object;
                break;
            case 3:
                this.cachedTime = (Long) object;
                break;
            case 4:
                // The generic list cast is unchecked, so a wrong element type only fails later,
                // when an element is read as StartPageModel.
                this.startPageModels = (List<StartPageModel>) object;
                break;
            case 5:
                this.messageCenterSwitch = (Long) object;
                break;
            case 6:
                this.serverWinSwitch = (Long) object;
                break;
            case 7:
                this.bbsSwitch = (Long) object;
                break;
            case 8:
                this.pushSwitch = (Long) object;
                break;
            case 9:
                this.bilogSwitch = (Long) object;
                break;
            case 10:
                this.activeSwitch = (Long) object;
                break;
            case 11:
                this.txsqPopupSwitch = (Long) object;
                break;
            case 12:
                this.appUpdateSwitch = (Long) object;
                break;
            case 13:
                this.activityNoticeModel = (ActivityNoticeModel) object;
                break;
            case 14:
                this.inviteUserSwitch = (Long) object;
                break;
            case 15:
                this.findpwdSwitch = (Long) object;
                break;
        }
    }
}
