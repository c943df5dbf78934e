// Stand-in for the Tencent Open SDK's ShareModel (com.tencent.open.yyb). The app only names the
// type (a DetailView field and an IShare parameter) and never reads or fills one, so the stand-in
// has no members.
package com.tencent.open.yyb;

public class ShareModel {
}
