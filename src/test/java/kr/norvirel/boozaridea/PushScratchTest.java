package kr.norvirel.boozaridea;

import android.app.Activity;
import android.widget.Spinner;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import kr.co.lorvotec.common.*;
import kr.co.lorvotec.common.cview.*;
import kr.co.lorvotec.common.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushScratchTest {
    static void p(String s) { System.out.println("[smoke] " + s); }
    interface R0 { Object run() throws Exception; }
    static void t(String name, R0 r) {
        try { p(name + " = " + r.run()); } catch (Throwable e) { p(name + " FAILED " + e); e.printStackTrace(System.out); }
    }

    @Test
    public void smoke() throws Exception {
        AppHost host = new AppHost();
        Activity a = Robolectric.buildActivity(CommonFragmentActivity.class).setup().get();
        t("SampleDialog", () -> { SampleDialog d = new SampleDialog(a); d.show("제목", "본문"); host.pump(0); return d.isShowing() + " " + d.getView(); });
        t("SampleDialog2", () -> { SampleDialog d = new SampleDialog(a); d.show("본문", v -> {}, null); host.pump(0); return d.isShowing(); });
        t("SampleLoadingDialog", () -> { SampleLoadingDialog d = new SampleLoadingDialog(a); d.setMessage("loading"); d.show(); host.pump(0); boolean s = d.isShowing(); d.dismiss(); return s; });
        t("SampleToast", () -> { new SampleToast(a).showToastMessage("hello"); host.pump(0); return org.robolectric.shadows.ShadowToast.shownToastCount(); });
        t("SampleWebview", () -> { SampleWebview w = new SampleWebview(a); return w.schemaParser(w, "http://127.0.0.1:18080/web_page/"); });
        t("CImageView", () -> { CImageView v = new CImageView(a); v.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xff0000ff) { public int getIntrinsicWidth() { return 200; } public int getIntrinsicHeight() { return 100; } });
            v.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)); return v.getMeasuredWidth() + "x" + v.getMeasuredHeight(); });
        t("CSpinnerAdapter", () -> { CSpinnerAdapter ad = new CSpinnerAdapter(a, android.R.layout.simple_spinner_item, new ArrayList<>(Arrays.asList("A", "B", "선택"))); Spinner s = new Spinner(a); s.setAdapter(ad); s.setSelection(ad.getCount());
            android.widget.TextView tv = (android.widget.TextView) ad.getView(2, null, s); return ad.getCount() + " hint=" + tv.getHint() + " dd=" + ((android.widget.TextView) ad.getDropDownView(0, null, s)).getText(); });
        t("DesigmerAlertDialog", () -> { new DesigmerAlertDialog(a).show("t", "m", "ok", "no", null, null); host.pump(0); return host.dialog(); });
        t("DesigmerAlertDialog2", () -> { new DesigmerAlertDialog(a).show("m", "ok"); host.pump(0); return host.dialog(); });
        t("DialogUtil", () -> { DialogUtil.showDialog(a, "t", "m", "ok"); host.pump(0); return host.dialog(); });
        t("DialogUtil.alert", () -> { DialogUtil.alert(a, "t", "m"); host.pump(0); return host.dialog(); });
        t("DateUtil.getCurrentDate", DateUtil::getCurrentDate);
        t("DateUtil.calculateTime", () -> DateUtil.calculateTime(new java.util.Date(System.currentTimeMillis() - 3600_000L)));
        t("DateUtil.GetDateDiff", () -> DateUtil.GetDateDiff("20240101", "20240301"));
        t("DateUtil.makeDate", () -> DateUtil.makeDate("20240615", false));
        t("DateUtil.changeStringDateToFormat", () -> DateUtil.changeStringDateToFormat("20240615"));
        t("DateUtil.dayOfWeek", () -> DateUtil.dayOfWeek());
        t("StringHelper", () -> StringHelper.replace("a-b-c", "-", "+") + " " + StringHelper.delHTML("<p>x</p>") + " " + StringHelper.lpad("7", 3, "0") + " " + StringHelper.nvl(null, "d"));
        t("StringUtil", () -> StringUtil.makeStringWithComma("1234567") + " " + StringUtil.validateEmail("a@b.com") + " " + StringUtil.formatMoney("12000") + " " + StringUtil.isHangul("한글"));
        t("ParseUtil", () -> ParseUtil.getInt("1,234") + " " + ParseUtil.getString(5));
        t("JSONUtil", () -> { JSONObject o = new JSONObject("{\"a\":\"x\",\"n\":3,\"b\":true,\"arr\":[1,2]}"); return JSONUtil.getStringFromJSONObject(o, "a") + JSONUtil.getIntFromJSONObject(o, "n") + JSONUtil.getBoolFromJSONObject(o, "b") + JSONUtil.getJsonArray(o, "arr"); });
        t("FileUtil", () -> { File d = new File(a.getCacheDir(), "fu/x"); boolean m = FileUtil.makeDir(d.getPath()); File f = new File(d, "a.txt"); FileUtil.makeFile(f); File g = new File(d, "b.txt"); FileUtil.copyFile(f, g); return m + " " + FileUtil.isFile(g) + " " + FileUtil.DeleteDir(new File(a.getCacheDir(), "fu").getPath()); });
        t("PhonesUtil", () -> PhonesUtil.getAppVer(a) + " " + PhonesUtil.getDeviceId(a) + " " + PhonesUtil.getModel());
        t("NetworkUtil", () -> NetworkUtil.checkNetworkOnly(a) + " " + NetworkUtil.getSerial(a));
        t("SharePrefUtil", () -> { SharePrefUtil.setValue(a, "k", "v"); SharePrefUtil.setBoolean(a, "b", true); return SharePrefUtil.getValue(a, "k") + SharePrefUtil.getBoolean(a, "b") + SharePrefUtil.removeAllPreferences(a); });
        t("LogUtil", () -> { LogUtil.d("t", (Object) "x"); LogUtil.e("t", "y"); return LogUtil.getStackTraceString(new Exception("z")).length(); });
        t("CToast", () -> { CToast c = new CToast(); c.setContext(a); c.showToastMessage("ct"); host.pump(0); return org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); });
    }
}
