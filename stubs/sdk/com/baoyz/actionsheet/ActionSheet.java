// Stand-in for baoyz ActionSheetForAndroid's ActionSheet (com.baoyz.actionsheet). The app never
// builds or shows a sheet (no createBuilder call; its pickers use ProfileDialog instead); it only
// implements the listener (ProfileImgCommon, DetailView). So the stand-in is the type and its
// listener interface, nothing more.
package com.baoyz.actionsheet;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
