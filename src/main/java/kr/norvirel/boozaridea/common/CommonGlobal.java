/*
 * Holds the app's shared configuration as static fields: feature switches, preference and server
 * key names, relative server request paths, layout ratios, paging sizes, and account and host
 * values. It runs no code of its own; other classes read the fields directly. In the shown code,
 * DesigmerMultiTracker reads the Kakao and Facebook tracking switches on every call. Final fields
 * are fixed at build time. The non-final ones are process-wide state that any class may reassign
 * at runtime, so a later read returns the last value written rather than the initializer shown
 * here.
 */
package kr.norvirel.boozaridea.common;

import android.widget.ImageView;

/**
 * Has only static members and is never instantiated in the shown code. Its static final primitive
 * and String fields are compile-time constants, so Java copies their values into every class that
 * reads them, and changing one means recompiling those readers too.
 */
public class CommonGlobal {
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//앱 설정
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final String APP_DIRECTORY                                          = ""; //유일하게 한개만 설정 필요

	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//버튼 새팅
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static boolean ALWAYS_SHOW_COMMENT_INPUT         									      = false; //상세페이지 > 댓글 항상 엑션바 보이게 하는 부분을
	public static boolean USE_SHOPPING_ICON                     							      = false; //소스 상에서 모든 부분 쇼핑 부분 활성화 or 비활성화

	public static boolean IS_WHITE_LOGIN_DIALOG_BG									              = false;
	public static boolean INTRO_IMAGE_BG							                              = true;
	public static boolean MENU_BUTTON_ICON							                              = false;
	public static boolean USE_FINISH_POPUP_AD								                      = true;
    public static boolean USE_FINISH_ADMOB_NATIVE_AD_BY_SERVER                                    = true;
	/**
	 * Unlike its neighbours this switch is final, so it cannot be toggled at runtime and its value
	 * is inlined into readers.
	 */
	public static final boolean USE_NICK_CURSOR_INSERT					                          = true;
	public static boolean USE_KAKAO_LOGIN_AND_AUTO_POSTING			                              = true;
	public static boolean ADD_WON_FRONT				                                              = false;
	public static boolean IGNORE_PRICE_PASING			 	                                          = false;
	public static boolean USE_FINISH_AD																= true;
	public static boolean USE_INTRO_AD																= true;
	public static boolean USE_LOGIN                                                                 = false;
	public static boolean USE_SEARCH                                                                = false;


	/**
	 * These two position switches are independent booleans, first on and last off by default, and
	 * nothing here stops both from being true at once.
	 */
	public static boolean USE_PUSH_CONTENT_AD_FIRST													= true;
	public static boolean USE_PUSH_CONTENT_AD_LAST													= false;

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //Tracking(Facebook,kakao) 환경 설정
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static final boolean USE_APP_TRACKER                                                     = true;
    /**
     * USE_APP_TRACKER and USE_FIREBASE_TRACKER are final, while the Kakao and Facebook switches
     * below are plain statics that can change at runtime.
     */
    public static final boolean USE_FIREBASE_TRACKER                                                = true;
    /**
     * DesigmerMultiTracker reads this in init and in every tracking call. It must already be true
     * when init runs, because that is the only place the Kakao tracker is initialised.
     */
    public static boolean USE_KAKAO_TRACKING                                                        = false;
    /**
     * Must be true when DesigmerMultiTracker.init runs, because init is the only place the
     * Facebook logger is created, and every tracking method calls that logger whenever this flag
     * is true.
     */
    public static boolean USE_FACEBOOK_TRACKING                                                     = false;
    public static boolean isAuth 														  			= false;
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//광고
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final String AD_ENABLE = "ad_enable";
	/**
	 * AD_ENABLE and CUSTOM_AD_COUNT are key names, not values. The string itself identifies the
	 * entry, so renaming one detaches it from anything already stored or sent under the old name.
	 */
	public static final String CUSTOM_AD_COUNT = "custom_ad_count";
	/**
	 * Starts as null, so any code that iterates it before it is assigned would throw
	 * NullPointerException.
	 */
	public static int[] MENU_CONTENT_TYPE 			            = null; //광고 컨텐츠 타입이 필요 없는 메뉴
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//튜토리얼(Intro)
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static final String INTRO_FIRST_START_AGREEMENT_SHOW_ONCE    = "first_agreement_show";
    public static final String INTRO_KAKAO_LOGIN_SHOW_ONCE              = "first_show_kakao";
    public static final String SETTING_KAKAO_POSTING_ONCE               = "setting_kakao_posting_once";

	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//Push
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final boolean PLAY_AUDIO_AUTO_START        	= true; //음성 부분

	public static final boolean MOVE_LAST_POS                	= true; //메인 부분 리스트 포지션 이동 부분

	public static final boolean IS_SEND_NOTIFICATION_AFTER_POPUPWINDOW  = false;
	public static final boolean USE_SEND_PUSH_STATE             = false;

	/**
	 * This rule applies the universal selector, so it removes text decoration from every element,
	 * not only from paragraphs.
	 */
	public static final String REPLACE_DECO_CODE_1      		= "p {margin:0; padding:0; text-decoration:none;}* {text-decoration:none;}"; //파싱 되는 첫 부분
	/**
	 * Unlike the first rule, this one only zeroes paragraph margin and padding and leaves text
	 * decoration alone.
	 */
	public static final String REPLACE_DECO_CODE_2      		= "p {margin:0; padding:0;}"; //파싱 되는 두번째 부분

	/**
	 * The *_YN keys form a general switch plus content, notice and reply switches. The PUSH_VIBE_*
	 * keys below repeat the same three kinds for vibration.
	 */
	public static final String VIBE_YN                       	= "vibe_yn"; //진동
	public static final String PUSH_CONTENT_YN            		= "push_content_yn"; //소식 푸시
	public static final String PUSH_NOTI_YN             		= "push_noti_yn"; //공지
	public static final String PUSH_REPLY_YN            		= "push_reply_yn"; //알림 -> 댓글
	public static final String PUSH_YN            		= "push_yn"; //알림

	public static final String PUSH_VIBE_CONTENT_YN            		= "push_vibe_content_yn"; //진동 소식 푸시
	public static final String PUSH_VIBE_NOTI_YN            		= "push_vibe_noti_yn"; //진동 공지
	public static final String PUSH_VIBE_REPLY_YN            		= "push_vibe_reply_yn"; //진동 알림 -> 댓글
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//서버(웹페이지)
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static String REDIRECT_URI 		= "";      //LoadConfig에서 HOST와 함께 설정
	public static boolean USE_MANUAL_SERVER_CALL_NUMBER	   		= false;
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//간편 로그인
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final String LOGIN_TYPE	 	= "LoginType";
	public static final String	SNS_TYPE		= "SnsType";
	public static final String	KAKAO_TYPE		= "KakaoType";
	public static final String	RESET_PUSH_KEY	= "ResetPushKey";

	// 메뉴 셋팅 - 자동 로그인 , 비회원 정책 시도 Default
	public static final String	TOP_MENU_VISIBLE	 	= "TopMenuVisible";

	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	//요청
	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final String SIGN_UP 				= "/api/api_sign_up_new.php";
	public static final String CUSTOM_AD_INFO 		= "/api/api_start_popup_list.php";
	public static final String EXIT_AD_INFO 		= "/api/api_popup_list.php";
	public static final String LOGIN 				= "/api/api_login.php";
	/**
	 * REG_ID, MEMBER_ID and DEVICE_ID sit among the paths but are field names, not endpoints.
	 */
	public static final String REG_ID 				= "RegId";
	public static final String FACEBOOK_LOGIN 		= "/api/api_login_facebook.php";
	public static final String MEMBER_ID 			= "MemberId";
	public static final String LIKE_MODIFY 			= "/api/api_like_modify.php";
	public static final String COMT_LIST 			= "/api/api_comt_list_page.php";
	public static final String COMT_DELETE 			= "/api/api_comt_delete_page.php";
	public static final String COMT_INSERT 			= "/api/api_comt_insert_page_push.php";
	public static final String COMT_DETAIL_DELETE 	= "/api/api_comt_detail_delete.php";
	public static final String COMT_DETAIL_INSERT 	= "/api/api_comt_detail_insert.php";
	public static final String COMT_DETAIL_LIST 	= "/api/api_comt_detail_list.php";
	public static final String CONT_INFO 			= "/api/api_cont_info.php";
	public static final String CONT_INFO_DETAIL 	= "/api/api_cont_info_detail.php";
	public static final String STAT_UPDATE 			= "/api/api_stat_update.php";
	public static final String SHARE_COUNT 			= "/api/api_share_count.php";
	public static final String FAVO_INFO 			= "/api/api_favo_info.php";
	public static final String FAVO_MODIFY 			= "/api/api_favo_modify.php";
	public static final String GOODS_INFO 			= "/api/api_goods_info.php";
	public static final String GOODS_INFO_DETAIL 	= "/api/api_goods_info_detail.php";
	public static final String REGISTER_PAGE 		= "/web_page/register.php";
	public static final String MAIN 				= "index.php";
	/**
	 * DO_RESET_CODE, FRIENDS_LIMIT, ITEM_SIZE and ITEM_STYLE hold numbers as Strings, so they must
	 * be parsed before any numeric comparison.
	 */
	public static final String DO_RESET_CODE 		= "1";
	public static final String RE_PASS 				= "/api/api_re_pass.php";
	public static final String SELECT_MEMBER 		= "/api/api_select_member.php";
	public static final String SELECT_USER 			= "/api/api_select_user.php";
	public static final String NOTICE_LIST 			= "/api/api_notice_list.php";
	public static final String AUTO_LOGIN 			= "/api/api_login_id.php";
	public static final String NAVER_LOGIN 			= "/api/api_login_naver.php";
	public static final String KAKAO_LOGIN 			= "/api/api_login_kakao.php";
	public static final String FRIENDS_LIMIT 		= "99999";
	public static final String PROFILE_IMAGE_UPDATE = "/api/api_profile_image_update.php";
	public static final String PROFILE_UPDATE 		= "/api/api_profile_update.php";
	public static final String SEND_PUSH_STATE 		= "/api/api_push_check.php";
	public static final String DEVICE_ID 			= "DeviceId";
	public static final String ITEM_SIZE 			= "1";
	public static final String ITEM_STYLE 			= "1";
	//전면광고일시 UI 변경
	public static final String NATIVE_AD_LIST              = "native_ad_list"; //광고 리스트
	public static final String NATIVE_AD_FIRST_ROW         = "native_ad_first_row"; //광고 첫번째
	public static final String NATIVE_AD_NEXT_ROW_TERM     = "native_ad_next_row_term"; //광고 두번째
	//종료 팝업에 광고가 보이는데 클릭시 마켓 이동 하는 부분
	public static final String NATIVE_AD_FINISH_POPUP     = "native_ad_finish_popup";

	public static final String ADVERTISING    = "advertising_show_content_three_time"; //종료 팝업에 광고 타겟 부분

	public static final String SHOW_AD_START_UP               = "show_ad_start_up";
	public static final String SHOW_AD_ON_PUSH                = "show_ad_on_push";
	public static final String SHOW_AD_PUSH_POSITION          = "show_ad_push_position";
	public static final String SHOW_AD_DETAILVIEW_READ_COUNT  = "show_ad_detailview_read_count";


    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //Server 처리
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_SETTING_BY_SERVER; //서버에서 값을 가져오는 소스 참고
    public static boolean USE_OLD_SERVER_SENDING_TYPE; //성형외과 type등 보내는 부분 처리 하는 부분
	/**
	 * Both two-dimensional tables start as null and must be assigned before any code indexes them.
	 */
	public static String[][] CONTENT_CATEGORY_SERVER_SENDING_TYPE               = null;
	public static String[][] CONTENT_CATEGORY_SERVER_SENDING_ODER_TYPE   = null;

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //상세페이지 UI처리
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean MUST_SOUND_PLAY                       = false; //인증 받지 않아도 강제로 사운드 재생
    public static boolean USE_AUDIO_LOOP                        = true; //오디오 무한 반복
    public static boolean USE_SCROLL_TOP_BUTTON                 = true; //리스트 스크롤 버튼 추가
    public static boolean USE_BOTTOM_AD                         = false; //결제 광고 아랫쪽에 배너 고정
    public static boolean USE_MULTI_PUSH                        = true; //멀티 푸시 사용

    public static boolean USE_ADMOB_NATIVE_AD                   = false;
    public static int FIRST_SHOW_NATIVE_AD_ROW                  = 2; //첫 광고 시작 부분
    public static int AFTER_FIRST_SHOW_NATIVE_AD_ROW            = 8; //나중 광고 시작 부분

    //전면광고 클릭시 상세페이지 처리 부분
    public static boolean USE_FINISH_ADMOB_NATIVE_AD                    = false;//전면 광고 네어티브
    public static boolean USE_CUSTOM_AD                                 = false; //커스텀 광고 등록시 사용
    //커스텀 광고 관련 컨트롤 설정
    public static final int ADVIEW 										= 10;

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //로긴 관련 설정
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_SHOPPING_ICON_TO_KAKAO_TALK_LINK                  = false; //카카오 톡링크 부분 쇼핑 관련 처리
    public static boolean USE_SHOPPING_ICON_TO_SHARE                            = false; //공유 관련 쇼핑 처리

	public static boolean USE_KAKAO_LOGIN_IN_SETTING                            = true; //카카오 로그인 처리 부분
	public static boolean USE_KAKAO_AUTO_POSTING                                = true; //카카오 자동 포스팅 관련 기능 처리 부분
	public static final boolean USE_SET_TEXT_KAKAOSTORY                         = true;
	public static boolean USE_CREATE_SHORT_CUT                                  = true; //바로가기 관련 설정

	public static boolean INTRO_LOGO_IMAGE_WIDE_FIT                             = false; //전체로 화면을 꽉찰려고 하면 true
	public static boolean USE_PUSH_NOTIFICATION_BIG_ICON                        = true; //푸시 아이콘 빅아이콘으로 처리할지 여부
	public static boolean USE_PUSH_PRIORITY_MAX                                 = true; //푸시 크기가 큰게 나오게 하는게 처리 할지 여부

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //메인 UI 처리
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_NAVER_LOGIN_IN_SETTING                            = true;
    public static boolean USE_FACEBOOK_LOGIN_IN_SETTING                         = true;
    public static boolean USE_FACEBOOK_INVITE_IN_DETAILVIEW                     = false; //페이스 북 초대 하는 버튼 생성 부분
    public static boolean USE_LOGIN_SCREEN                                      = true; //로그인 사용 여부

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //광고 시작 업데이트
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_AD_SHOW_CONTENT_THREE_TIME                    = false; //광고 보이게 설정
    public static int USE_AD_SHOW_CONTENT_COUNT                             = 4;
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_AD_SHOW_CONTENT_THREE_TIME_APP_RUN_ONCE       = false;
    public static boolean USE_AD_SHOW_FIRST_CONTENT_SHOW       = true;
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_AD_NOT_SHOW_FIRST_RUN                            = false;

    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    //댓글 UI
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
    public static boolean USE_GUEST_WRITE_COMMENT_ABLE                  = false; // 댓글 허용해주는 부분
    public static boolean USE_COMMENT_LINK                              = true; //상세페이지에 댓글 링크 보여주는 부분
    //★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final int nContentWidthFixRatio = 540; //가로 세로를 비율로 처리 하는 부분
	public static final int nContentHightFixRatio = 705;
	public static final int nContentSpacialWidthFixRatio = 540; //가로 세로를 비율로 처리 하는 부분
	public static final int nContentSpacialHightFixRatio = 560;

	//인스타 전용 UI
	public static final int nInstagramWidthFixRatio = 16;
	public static final int nInstagramHightFixRatio = 9;

	//쇼핑 UI
	public static final int nShopWidthFixRatio = 540;
	public static final int nShopHightFixRatio = 460;

	//좋아요 리스트
	public static final int nFavoRowCount = 3;
	public static final int nFavoWidthFixRatio = 540;
	public static final int nFavoHightFixRatio = 600;


	/**
	 * The comment list is fetched in pages of 20, the same size as the favourite, goods and
	 * content pages further down.
	 */
	public static final int COMMENT_PAGING_SIZE = 20;
	public static final int COMMENT_NICKNAME_SIZE = 10;
	public static final int COMMENT_AND_NOTICE_CONTAINER_FIRST_HEIGHT = 1000000;

	//호출 풀텀
	public static int SYNCTIME = 3000000;
	/**
	 * Starts as null, like the other menu tables, until something assigns it.
	 */
	public static int[] SUB_MENU_TYPE = null;

	//상위 카테고리에 해당하는 카테고리 제거
	public static final int[] REMOVE_CATEGORY_TYPE = {0};

	/**
	 * These two lists hold the type as the String "2", while REMOVE_LIKE and FULL_SIZE below hold
	 * ints. String entries must be compared with equals, not ==.
	 */
	public static final String[] REMOVE_LIKE_ITEM_TYPE = {"2"}; //좋아료 제거 부분
	public static final String[] FULL_SIZE_ITEM_TYPE = {"2"};

	public static final int[] REMOVE_LIKE = {0};
	public static final int[] FULL_SIZE = {0};

	public static final boolean FIXED_TOP_MENU = false;

	public static final int FAVO_PAGING_SIZE                               = 20;
	public static final int GOODS_PAGING_SIZE                              = 20;
	public static final int CONTENT_PAGING_SIZE                            = 20;

	//성형과 개조 같은 류는 자동으로 넘어가는 부분 UI 처리 조절
	public static int[][] USE_ONLY_ONE_STYLE_TYPE                          = null;

	//아이템 스타일 (all, new)리스트
	public static int[][] LIST_ITEM_UI_STYLE_TYPE                          = null;

	public static int MARKET_CONTENT_INDEX                                 = -1;//Market Content

	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static final int ICON_HEADER_MAIN_HEIGHT                        = 80;
	public static final int ICON_HEADER_FAVO_SPACE_HEIGHT                  = 77;

	public static final int ICON_HEADER_SPACE_HEIGHT                              = 82;
	public static final int NOTICE_ITEM_HEIGHT_DP                          = 62;

	public static final String INVITE_MESSAGE                              = "invite my app";

	public static boolean SHOW_LIST_ITEM_FAVO_ICON_OLD                     = false;
	public static boolean SHOW_LIST_ITEM_FAVO_ICON                         = true;

	/**
	 * MAX_LIMIT starts at 50. MAX_PAGE has no initializer, so it starts at 0.
	 */
	public static int MAX_LIMIT = 50; //최대 리스트 보여주는 개수
	public static int MAX_PAGE;

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final ImageView.ScaleType IMAGE_SCALE_TYPE = ImageView.ScaleType.FIT_XY;
	public static final boolean USE_FORCE_UPDATE = false;
	public static final boolean SET_AUTO_ROTATION = true;

	public static final boolean USE_SHORT_URL = true;
	public static final boolean DELETE_ORIGINAL_IMAGE_URL                    = true;

	/**
	 * 컨텐츠 메뉴 레이아웃 타입
	 */
	public static int MENU_LAYOUT_TYPE = 0;

	public static boolean USE_MAIN_MENU_SPLIT = false;

	public static final String QQ_APP_KEY = "222222";
	public static final String SINA_WEIBO_APP_KEY = "222222";

	public static boolean CHANGE_ZERO_TO_FREE                                 = false; //0 가격은 무료로 변경 표시

	//★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
	public static boolean FIX_COMMENT_EDIT_LAYOUT                              = true;
	public static boolean bUseYellowID                                         = true; //나의 문의
	public static String INQUIRY_URL                                           = "";
	public static String INQUIRY_EMAIL                                         = "";
	public static boolean bShopInquiryUseYellowID                              = true;
	public static String SHOP_INQUIRY_URL                                      = "";
	public static String SHOP_INQUIRY_EMAIL                                    = "";

	//공통 변수
	public static String HOST = ""; //서버 1차 필수, Grobal
	/**
	 * Holds a platform theme resource id, so it can be passed directly wherever a theme id is
	 * expected.
	 */
	public static int THEMA = android.R.style.Theme_Translucent_NoTitleBar;
	/**
	 * Shared, mutable counter that starts at 0 and is never reset by anything in this class.
	 */
	public static int ADCOUNT = 0;             //광고 카운트

	public static String GCM_SENDER_ID = "";
	public static String APPCODE = "boozaridea";
	public static String APP_PAKAGE = "";

	public static String ANALYTICS_PROPERTY_ID = "";

	public static String OAUTH_CLIENT_ID = "YOUR_NAVER_CLIENT_ID";
	public static String OAUTH_CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET";
	public static String OAUTH_CLIENT_NAME = "디폴트앱";
	public static final String OAUTH_CALLBACK_INTENT = "http://static.nid.naver.com/oauth/naverOAuthExp.nhn";
}
