package kr.norvirel.boozaridea.common;

import android.content.Context;

import java.io.IOException;

import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;

/**
 * Copies app properties into CommonGlobal once per process. This includes the per-page and
 * per-category server call table.
 */
public class LoadConfig {

	/**
	 * Once true, Load returns without doing anything. It is set only at the very end, so an
	 * exception part-way through leaves it false and the next call reads everything again.
	 */
	public static boolean bLoadComplete = false;

	public static void Load(Context context, boolean is_ondestroy) throws IOException  {

		if(bLoadComplete ==false){
						
			CommonGlobal.APP_PAKAGE =CommonUtil.getProperty("APP_PAKAGE", context); // 패키지명
			CommonGlobal.HOST = CommonUtil.getProperty("HOST", context);
			CommonGlobal.REDIRECT_URI = CommonGlobal.HOST;
			CommonGlobal.APPCODE =CommonUtil.getProperty("APPCODE", context); // APPCODE .
			CommonGlobal.GCM_SENDER_ID =CommonUtil.getProperty("GCM_SENDER_ID", context); // GCM SENDER ID .
			CommonGlobal.ANALYTICS_PROPERTY_ID =CommonUtil.getProperty("ANALYTICS_PROPERTY_ID", context); // ANALYTICS PROPERTY ID
			// Boolean.valueOf is true only for "true", ignoring case. A missing or misspelled
			// value reads as false.
			CommonGlobal.USE_OLD_SERVER_SENDING_TYPE =Boolean.valueOf(CommonUtil.getProperty("USE_OLD_SERVER_SENDING_TYPE", context)); // 이전 버전 서버 동작 방식 사용 여부
						
			CommonGlobal.USE_MAIN_MENU_SPLIT = Boolean.valueOf(CommonUtil.getProperty("USE_MAIN_MENU_SPLIT", context)); // 메인 메뉴 분리 사용 여부
			// Pages are separated by "-" and the categories inside a page by ":". For example,
			// "0:1-2" gives two pages, the first with two categories.
			String[] cst =CommonUtil.getProperty("MENU_CONTENT_TYPE", context).split("-"); // 메뉴별 컨텐츠 타입 ( 0 , 1 , 2 )
			// Indexed by the same page and category positions as MENU_CONTENT_TYPE. It needs at
			// least as many pages, and per page at least as many entries, or the loops below go
			// out of bounds.
			String[] csod =CommonUtil.getProperty("CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE", context).split("-"); // 컨텐츠 카테고리에 따른 서버 전송 정렬 값 ( 0 - reg_date , 1 - like_cnt )
						
			CommonGlobal.USE_MANUAL_SERVER_CALL_NUMBER = Boolean.valueOf(CommonUtil.getProperty("USE_MANUAL_SERVER_CALL_NUMBER", context)); // 보낼 서버값 직접 설정 모드 사용 여부
			
			String[] mnt = null;
			if(CommonGlobal.USE_MANUAL_SERVER_CALL_NUMBER)
			{
				// Stays null unless manual mode is on. When used, it needs one "-" entry per page
				// and one ":" value per category.
				mnt = CommonUtil.getProperty("MANUAL_SERVER_CALL_TYPES", context).split("-");  // 직접 서버 전송값 설정 모드
			}
						
			int sn = 0;
			CommonGlobal.MAX_PAGE = cst.length;
			CommonGlobal.MENU_CONTENT_TYPE = new int[CommonGlobal.MAX_PAGE];
			CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE = new String[csod.length][];
			CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE = new String[cst.length][];
			CommonGlobal.USE_ONLY_ONE_STYLE_TYPE = new int[cst.length][];
			CommonGlobal.LIST_ITEM_UI_STYLE_TYPE = new int[cst.length][];
			
			// This is the starting number for type "1" categories: 5 in old server mode, 500
			// otherwise. Type "0" categories start at 0.
			if(CommonGlobal.USE_OLD_SERVER_SENDING_TYPE)  // 이전 서버 전송값으로 세팅
				sn = 5;
			else                                          // 신규 버전 서버 전송값으로 세팅
				sn = 500;
						
			// Neither counter is reset between pages, so numbering continues across all pages.
			int sn_0 = 0;
			int sn_1 = sn;
			
			for(int i=0; i<cst.length; i++)
			{
				// split 값들
				String[] conttmp = cst[i].split(":");				
				String[] cntstmp = null;
				
				if(CommonGlobal.USE_MANUAL_SERVER_CALL_NUMBER)
				{
					if(mnt != null)
						cntstmp = mnt[i].split(":");				
				}
				
				
				// cstmp and CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i] are the same array. The
				// first loop must read the raw "0"/"1" codes before the second loop replaces them
				// with column names.
				String[] cstmp = csod[i].split(":");
				CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i] = cstmp;
				CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i] = new String[conttmp.length];
				CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[i] = new int[conttmp.length];
				CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[i] = new int[conttmp.length];
				
				// 각 페이지의 컨텐츠 타입값에 따른 서버연동 SN값 세팅
				for(int j=0; j<conttmp.length; j++)
				{
					// 서버 콜 타입 설정
					if(conttmp[0].toLowerCase().equals("0"))
						CommonGlobal.MENU_CONTENT_TYPE[i] = 0;
					else if(conttmp[0].toLowerCase().equals("1"))
						CommonGlobal.MENU_CONTENT_TYPE[i] = 1;
					else if(conttmp[0].toLowerCase().equals("2"))
						CommonGlobal.MENU_CONTENT_TYPE[i] = 2;
					
					if(!CommonGlobal.USE_MANUAL_SERVER_CALL_NUMBER) // 직접 서버 전송값 설정하는 모드가 아닐때만 동작
					{
						if(conttmp[j].toLowerCase().equals("0"))
						{

							// This compares the order code with the previous category's code,
							// whatever that category's type. If the codes differ, the counter
							// steps back so this category reuses the previous number. For example,
							// order "0:1" numbers both type-0 categories 0, while "0:0" numbers
							// them 0 and 1.
							if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j].equals("0") || CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j].equals("1")) // reg_date , like_cnt 인 값만 추출
							{
								if((j-1) >= 0)
								{
									if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j-1] != null)
									{
										if(!(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j-1].equals(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j]))) // 두 값이 다르면 SN값 동일, 값이 같다면 SN 값 +1
										{
											sn_0--;
										}
									}
								}
							}

							CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j] = String.valueOf(sn_0);
							sn_0 ++;
							
							// In old mode, 5 and 6 are skipped for type "0", so the numbering runs
							// 0–4, 7, 8, and so on.
							if( CommonGlobal.USE_OLD_SERVER_SENDING_TYPE && sn_0 == 5)  // 신규 서버 전송 타입이 아닐때만 동작
								sn_0 = 7;
						}
						
						else if(conttmp[j].toLowerCase().equals("1"))
						{
							// This uses the same reuse rule as type "0", but applies it to the
							// sn_1 counter.
							if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j].equals("0") || CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j].equals("1")) // reg_date , like_cnt 인 값만 추출
							{
								if((j-1) >= 0)
								{
									if(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j-1] != null)
									{
										if(!(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j-1].equals(CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][j]))) // 두 값이 다르면 SN값 동일, 값이 같다면 SN 값 +1
										{
											sn_1--;
										}
									}
								}
							}

							CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j] = String.valueOf(sn_1);
							sn_1 ++;
						}

						else if(conttmp[j].toLowerCase().equals("2"))
						{
							// "-" marks a category that makes no server call.
							CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j] = "-"; // 서버 콜 안하도록 세팅
						}
					}
					else             // 직접 서버 전송값 설정
					{
						if(cntstmp != null)
						{
							// Manual values are used as given. With no manual list, the entry
							// stays null.
							CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_TYPE[i][j] = cntstmp[j]; // Manual로 셋팅된 Server Value Set
						}
					}
				}
				
				// This second pass turns order codes into column names. Codes other than 0 or 1
				// stay as the raw string, and their USE_ONLY_ONE_STYLE_TYPE remains 0.
				for(int k=0; k<conttmp.length; k++)
				{
					// 서버 콜 순서 설정
					if(cstmp[k].toLowerCase().equals("0"))
					{
						CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][k] = "reg_date";
						CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[i][k] = 0;
					}
					else if(cstmp[k].toLowerCase().equals("1"))
					{
						CommonGlobal.CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE[i][k] = "like_cnt";
						CommonGlobal.USE_ONLY_ONE_STYLE_TYPE[i][k] = 1;
					}
					
					// Every list item style starts at 0 here.
					CommonGlobal.LIST_ITEM_UI_STYLE_TYPE[i][k] = 0;
				}
				
			}
			
			
			CommonGlobal.bUseYellowID = Boolean.valueOf(CommonUtil.getProperty("USE_YELLOW_ID", context)); // 옐로아이디 사용 여부
			CommonGlobal.INQUIRY_URL = CommonUtil.getProperty("INQUIRY_URL", context); // 1:1 문의 작성
			CommonGlobal.INQUIRY_EMAIL = CommonUtil.getProperty("INQUIRY_EMAIL", context); // 1:1 문의 이메일
			
			CommonGlobal.bShopInquiryUseYellowID = Boolean.valueOf(CommonUtil.getProperty("SHOP_INQUIRY_USE_YELLOW_ID", context)); // Shopping 옐로아이디 사용 여부
			CommonGlobal.SHOP_INQUIRY_URL = CommonUtil.getProperty("SHOP_INQUIRY_URL", context); // Shopping 1:1 문의 작성
			CommonGlobal.SHOP_INQUIRY_EMAIL = CommonUtil.getProperty("SHOP_INQUIRY_EMAIL", context); // Shopping 1:1 문의 이메일			
			CommonGlobal.USE_SHOPPING_ICON = Boolean.valueOf(CommonUtil.getProperty("USE_SHOPPING_ICON", context));  // Shopping 아이콘 사용 여부
			CommonGlobal.USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK = Boolean.valueOf(CommonUtil.getProperty("USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK", context));  // Shopping 아이콘 카카오 링크 사용 여부
			CommonGlobal.USE_SHOPPING_ICON_TO_SHARE = Boolean.valueOf(CommonUtil.getProperty("USE_SHOPPING_ICON_TO_SHARE", context));  // Shopping 아이콘 공유 사용 여부			
			CommonGlobal.USE_KAKAO_LOGIN_AND_AUTO_POSTING = Boolean.valueOf(CommonUtil.getProperty("USE_KAKAO_LOGIN_AND_AUTO_POSTING", context)); // 카카오톡 오토 포팅 로그인 사용 여부
			CommonGlobal.USE_CREATE_SHORT_CUT = Boolean.valueOf(CommonUtil.getProperty("USE_CREATE_SHORT_CUT", context)); // 바로가기 생성 사용 여부
			
			CommonGlobal.INTRO_IMAGE_BG = Boolean.valueOf(CommonUtil.getProperty("INTRO_IMAGE_BG", context));     // 인트로 이미지 배경 사용 여부
			CommonGlobal.MENU_BUTTON_ICON = Boolean.valueOf(CommonUtil.getProperty("MENU_BUTTON_ICON", context)); // 메뉴 버튼 아이콘 버튼 사용 여부
			// Each "-" entry must be an integer. Otherwise NumberFormatException escapes Load and
			// bLoadComplete stays false.
			String[] smt = CommonUtil.getProperty("SUB_MENU_ROUND", context).split("-");         // 서브 메뉴 둥근 타입
			CommonGlobal.SUB_MENU_TYPE = new int[smt.length];
			
			for(int i =0; i< smt.length; i++)
			{
				CommonGlobal.SUB_MENU_TYPE[i] = Integer.valueOf(smt[i]);
			}
			
			CommonGlobal.IS_WHITE_LOGIN_DIALOG_BG  = Boolean.valueOf(CommonUtil.getProperty("IS_WHITE_LOGIN_DIALOG_BG", context)); // 로그인 화면 하얀 배경 여부
			CommonGlobal.USE_KAKAO_AUTO_POSTING = Boolean.valueOf(CommonUtil.getProperty("USE_AUTO_KAKAO_STORY_POSTING", context)); // 카카오 스토리 오토 포팅 사용 여부
			CommonGlobal.INTRO_LOGO_IMAGE_WIDE_FIT = Boolean.valueOf(CommonUtil.getProperty("INTRO_LOGO_IMAGE_WIDE_FIT", context)); // 인트로 화면 로고 이미지 넓게 보기 사용 여부
			CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON = Boolean.valueOf(CommonUtil.getProperty("USE_PUSH_NOTIFICATION_BIG_ICON", context)); // 푸시 알림 큰 아이콘 사용 여부
			CommonGlobal.USE_KAKAO_LOGIN_IN_SETTING = Boolean.valueOf(CommonUtil.getProperty("USE_KAKAO_LOGIN_IN_SETTING", context)); // 카카오톡 로그인 허용 여부
			CommonGlobal.USE_PUSH_PRIORITY_MAX = Boolean.valueOf(CommonUtil.getProperty("USE_PUSH_PRIORITY_MAX", context));         // 푸시 알림 강제 표출 여부
			
			CommonGlobal.CHANGE_ZERO_TO_FREE = Boolean.valueOf(CommonUtil.getProperty("CHANGE_ZERO_TO_FREE", context));         // 0원을 무료로 표기하는 것 허용여부
			CommonGlobal.ADD_WON_FRONT       = Boolean.valueOf(CommonUtil.getProperty("ADD_WON_FRONT", context));               // 금액 앞에 원 표기 여부
						
			CommonGlobal.IGNORE_PRICE_PASING  = Boolean.valueOf(CommonUtil.getProperty("IGNORE_PRICE_PASING", context));                       // 가격 항목 파싱 무시 여부
			CommonGlobal.USE_COMMENT_LINK    = Boolean.valueOf(CommonUtil.getProperty("USE_COMMENT_LINK", context));                              // 댓글 링크 사용 여부
			
			CommonGlobal.USE_INTRO_AD        = Boolean.valueOf(CommonUtil.getProperty("USE_INTRO_AD", context));                                  // 시작 광고 사용 여부
			CommonGlobal.USE_FINISH_AD       = Boolean.valueOf(CommonUtil.getProperty("USE_FINISH_AD", context));                                 // 종료 광고 사용 여부
			CommonGlobal.USE_PUSH_CONTENT_AD_FIRST = Boolean.valueOf(CommonUtil.getProperty("USE_PUSH_CONTENT_AD_FIRST", context));                   // 푸시로 컨텐츠 접근시 광고 사용 여부
			CommonGlobal.USE_PUSH_CONTENT_AD_LAST = Boolean.valueOf(CommonUtil.getProperty("USE_PUSH_CONTENT_AD_LAST", context));                   // 푸시로 컨텐츠 접근시 광고 사용 여부

			CommonGlobal.USE_NAVER_LOGIN_IN_SETTING = Boolean.valueOf(CommonUtil.getProperty("USE_NAVER_LOGIN_IN_SETTING", context));    // 설정창에서의 네이버 로그인 허용 여부
			CommonGlobal.USE_FACEBOOK_LOGIN_IN_SETTING = Boolean.valueOf(CommonUtil.getProperty("USE_FACEBOOK_LOGIN_IN_SETTING", context)); // 설정창에서의 페이스북 로그인 허용 여부
			
			CommonGlobal.OAUTH_CLIENT_ID       = CommonUtil.getProperty("OAUTH_CLIENT_ID", context);                     // OAuth Client Id
			CommonGlobal.OAUTH_CLIENT_SECRET   = CommonUtil.getProperty("OAUTH_CLIENT_SECRET", context);                 // OAuth Client Secret
			CommonGlobal.OAUTH_CLIENT_NAME     = CommonUtil.getProperty("OAUTH_CLIENT_NAME", context);                   // OAuth Client  Name
			
			CommonGlobal.FIX_COMMENT_EDIT_LAYOUT = Boolean.valueOf(CommonUtil.getProperty("FIX_COMMENT_EDIT_LAYOUT", context));              // 댓글  입력  레이어  고정  여부
			CommonGlobal.ALWAYS_SHOW_COMMENT_INPUT = Boolean.valueOf(CommonUtil.getProperty("ALWAYS_SHOW_COMMENT_INPUT", context));         // 항상 댓글 입력 표시 여부
			CommonGlobal.MUST_SOUND_PLAY 		= Boolean.valueOf(CommonUtil.getProperty("MUST_SOUND_PLAY", context)); 							// Sound 반드시 재생 여부

			
			CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME   = Boolean.valueOf(CommonUtil.getProperty("USE_AD_SHOW_CONTENT_THREE_TIME", context));        // 상세  페이지  광고 표시 여부
			// Integer.valueOf throws NumberFormatException when the property is missing or not
			// numeric. The same applies to the native ad row values below.
			CommonGlobal.USE_AD_SHOW_CONTENT_COUNT        = Integer.valueOf(CommonUtil.getProperty("USE_AD_SHOW_CONTENT_COUNT", context));                  // 상세  페이지  광고 표시 카운트 값		
			CommonGlobal.USE_AD_SHOW_FIRST_CONTENT_SHOW   = Boolean.valueOf(CommonUtil.getProperty("USE_AD_SHOW_FIRST_CONTENT_SHOW", context));           // 상세  페이지  첫 상세 페이지 이동시 광고 표출 여부
			CommonGlobal.USE_LOGIN_SCREEN                 = Boolean.valueOf(CommonUtil.getProperty("USE_LOGIN_SCREEN", context));                             // 로그인  화면 사용여부
			CommonGlobal.USE_SCROLL_TOP_BUTTON   		  = Boolean.valueOf(CommonUtil.getProperty("USE_SCROLL_TOP_BUTTON", context));                   // 상단으로 이동 버튼 사용 여부
			CommonGlobal.USE_BOTTOM_AD   		          = Boolean.valueOf(CommonUtil.getProperty("USE_BOTTOM_AD", context));                            // 하단 배너 AD 사용 여부
			
			CommonGlobal.USE_ADMOB_NATIVE_AD              = Boolean.valueOf(CommonUtil.getProperty("USE_ADMOB_NATIVE_AD", context));                      // Admob Native Ad 사용여부
			CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW         = Integer.valueOf(CommonUtil.getProperty("FIRST_SHOW_NATIVE_AD_ROW", context));                 // Admob Native Ad 첫번째 표시 Row
			CommonGlobal.AFTER_FIRST_SHOW_NATIVE_AD_ROW   = Integer.valueOf(CommonUtil.getProperty("AFTER_FIRST_SHOW_NATIVE_AD_ROW", context));           // Admob Native Ad 이후 표시 Row 간격 
			
			CommonGlobal.USE_CUSTOM_AD                    = Boolean.valueOf(CommonUtil.getProperty("USE_CUSTOM_AD", context));                            // 자체 광고 사용 여부
			CommonGlobal.USE_FINISH_POPUP_AD              = Boolean.valueOf(CommonUtil.getProperty("USE_FINISH_POPUP_AD", context));                      // 종료 팝업 광고 사용 여부
			CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD       = Boolean.valueOf(CommonUtil.getProperty("USE_FINISH_ADMOB_NATIVE_AD", context));               // 종료 광고 Native 광고 팝업 사용 여부
			CommonGlobal.USE_LOGIN                        = Boolean.valueOf(CommonUtil.getProperty("USE_LOGIN", context));                                 // 로그인 정책 사용 여부
			
			// 로그인을 사용하지 않을때에는 익명 댓글 사용 여부를 사용해야함
			if(!CommonGlobal.USE_LOGIN)
				CommonGlobal.USE_GUEST_WRITE_COMMENT_ABLE = true;  
			
			// 서버에서 세팅과 연동할 값
			if(CommonGlobal.USE_SETTING_BY_SERVER)
			{
				// Values saved from the server in SharedPreferences override the property file
				// values only when is_ondestroy is true.
				if(is_ondestroy) // 저장된 서버 세팅값으로 덮어씀
				{
					// Any failure is swallowed. Fields assigned before the failing read keep their
					// saved values, and the rest keep the property file values.
					try{
						CommonGlobal.USE_ADMOB_NATIVE_AD =  Boolean.valueOf(SharePrefUtil.getValue(context, "native_ad_list"));
						CommonGlobal.FIRST_SHOW_NATIVE_AD_ROW = Integer.valueOf(SharePrefUtil.getValue(context, "native_ad_first_row")) ;
						CommonGlobal.AFTER_FIRST_SHOW_NATIVE_AD_ROW = Integer.valueOf(SharePrefUtil.getValue(context, "native_ad_next_row_term")) ;

						// Only "y" enables this, ignoring case.
						if(SharePrefUtil.getValue(context, "advertising_show_content_three_time").toLowerCase().equals("y"))
							CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME = true;
						else
							CommonGlobal.USE_AD_SHOW_CONTENT_THREE_TIME = false;

						CommonGlobal.USE_AD_SHOW_CONTENT_COUNT = Integer.valueOf(SharePrefUtil.getValue(context, "show_ad_detailview_read_count"));

						CommonGlobal.USE_FINISH_ADMOB_NATIVE_AD =  Boolean.valueOf(SharePrefUtil.getValue(context, "native_ad_finish_popup"));

						// With push ads off, both flags are false. With push ads on, exactly one
						// is true, and show_ad_push_position true puts the ad last.
						if(Boolean.valueOf(SharePrefUtil.getValue(context, "show_ad_on_push")))
						{
							if(Boolean.valueOf(SharePrefUtil.getValue(context, "show_ad_push_position")))
							{
								CommonGlobal.USE_PUSH_CONTENT_AD_FIRST = false;
								CommonGlobal.USE_PUSH_CONTENT_AD_LAST = true;
							}
							else
							{
								CommonGlobal.USE_PUSH_CONTENT_AD_FIRST = true;
								CommonGlobal.USE_PUSH_CONTENT_AD_LAST = false;
							}
						}
						else
						{
							CommonGlobal.USE_PUSH_CONTENT_AD_FIRST= false;
							CommonGlobal.USE_PUSH_CONTENT_AD_LAST= false;
						}

						CommonGlobal.USE_INTRO_AD = Boolean.valueOf(SharePrefUtil.getValue(context, "show_ad_start_up"));
					}catch(Exception e){}						
				}
			}
			
			// 모든 세팅을 완료하였기 때문에 true 처리
			bLoadComplete = true;
		}
	}
}
