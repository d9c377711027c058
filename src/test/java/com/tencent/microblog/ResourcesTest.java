/*
 * Checks that every resource name the app's code uses resolves, and that its layouts, emoticon
 * drawables and styleable arrays have the shape the code relies on. The layout test expands each
 * LAYOUTS entry through MACROS and inflates the named layout under the app's default theme. It
 * then resolves each token's id and type name by reflection and checks the view is there with that
 * type. The other two tests read fixed resource ids and styleable indices directly and pin them to
 * expected values. All lookups go through reflection or raw ids, so a renamed or missing resource
 * fails the test rather than the build.
 */
package com.tencent.microblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources the code names: every R name it uses exists, each layout holds the views the code
 * looks up in it with the types it casts them to, the emoticons keep their fixed ids, and the
 * styleable arrays hold the attributes at the indices the custom views read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class)
public class ResourcesTest {
	/** Per layout, each id the code looks up in it and the type it casts to ("=Type": the root). */
	private static final String[] LAYOUTS = {
		"aboutpage about_content:TextView about_version:TextView close_panel:ImageView",
		"account_item ivHead:ImageView txNick:TextView txName:TextView accountState:ImageView",
		"add_account login_body_layout:LinearLayout logining_layout:LinearLayout btn_signup:Button "
			+ "btn_signin:Button cb_savepwd:CheckBox cb_autologin:CheckBox et_account:EditText et_psw:EditText",
		"browse_settings preview_content:TextView textsize_18:ImageView textsize_space_18:ImageView "
			+ "textsize_space_19_1:ImageView textsize_19:ImageView textsize_space_19_2:ImageView "
			+ "textsize_space_20_1:ImageView textsize_20:ImageView textsize_space_20_2:ImageView "
			+ "textsize_space_21_1:ImageView textsize_21:ImageView textsize_space_21_2:ImageView "
			+ "textsize_space_22_1:ImageView textsize_22:ImageView textsize_space_22_2:ImageView "
			+ "textsize_space_23_2:ImageView textsize_23:ImageView follow_system_orientation:RelativeLayout "
			+ "landscape_orientation:RelativeLayout portrait_orientation:RelativeLayout "
			+ "follow_system_radio:RadioButton landscape_radio:RadioButton portrait_radio:RadioButton "
			+ "close_panel:ImageView",
		"channel_button_layout =c.ChannelButton btn_img:ImageView img_bg:RelativeLayout btn_text:TextView "
			+ "selector:ImageView",
		"context_menu_item =Button",
		"context_menu_layout_bottom =LinearLayout",
		"context_menu_layout_center =LinearLayout",
		"context_menu_layout_top =LinearLayout",
		"context_menu_layout_top_right =LinearLayout",
		"developing",
		"emo_panel emo_gv:GridView",
		"ext_image_view img_view:ImageView img_progress:ProgressBar",
		"function_settings auto_update_set:RelativeLayout update_tone_set:RelativeLayout "
			+ "update_tone_text:TextView auto_update_checkbox:CheckBox update_tone_checkbox:CheckBox "
			+ "upload_auto:RelativeLayout upload_high:RelativeLayout upload_middle:RelativeLayout "
			+ "upload_low:RelativeLayout upload_auto_radio:RadioButton upload_high_radio:RadioButton "
			+ "upload_middle_radio:RadioButton upload_low_radio:RadioButton close_panel:ImageView",
		"group_list_item groupName:TextView",
		"hall_new refresh_loading_indicator:c.LoadingProgressBar "
			+ "fullscreen_loading_indicator:c.LoadingIndicator sliding_drawer:c.SlidingPanel "
			+ "panel_content_view:RelativeLayout custom_panel_handler:View btn_goto_top:View LI LP DR",
		"head_picture_edit cancel_btn:Button confirm_btn:Button load_progress_bar:ProgressBar "
			+ "picture:c.TouchableImageView from_shot_btn:Button from_album_btn:Button",
		"hot_topic_item txt_topic:TextView txt_topic_counts:TextView",
		"item_poilist txt_lbs_MchtName:TextView txt_lbs_Address:TextView img_lbs_icon:ImageView",
		"item_quickbar ll_quickbar_btn_forward:LinearLayout ll_quickbar_btn_reply:LinearLayout "
			+ "ll_quickbar_btn_comment:LinearLayout ll_quickbar_btn_favorite:LinearLayout "
			+ "ll_quickbar_btn_cancel_favorite:LinearLayout ll_quickbar_btn_profile:LinearLayout "
			+ "ll_quickbar_btn_del:LinearLayout ll_quickbar_btn_send_pri_msg:LinearLayout "
			+ "ll_quickbar_btn_more:LinearLayout quickbar_btn_close:Button",
		"item_wallpaper delete_wallpaper_icon:ImageView add_wallpaper_icon:ImageView img_wallpaper:ImageView",
		"keyword_list_item tx_view_keyword:TextView",
		"lbs_pislist mapView:m.MapView img_close:ImageView poiInfos:ListView",
		"list_page lp_root_layout:View child_page_list_header:ViewGroup home_msg_group_layout:LinearLayout "
			+ "btn_msg_group:Button atme_msg_layout:LinearLayout atme_msg_tab_all:View atme_msg_tab_vip:View "
			+ "atme_msg_tab_following:View refresh_loading_indicator:c.LoadingProgressBar "
			+ "fullscreen_loading_indicator:c.LoadingIndicator nomsg_text:TextView blank:View txtBlank:TextView "
			+ "list:ListView btn_goto_top:View LI LP DR",
		"login_activity rootview:RelativeLayout loginbg:ImageView splash:RelativeLayout",
		"login_avatar =RelativeLayout loginAvatarImg:ImageView loginAvatarBtn:ImageButton "
			+ "loginAvatarDelBtn:ImageButton",
		"login_avatarscrollerlist =LinearLayout",
		"login_input_box logo_loginbody:LinearLayout microblog_logo:ImageView body:c.LoginInputBox "
			+ "loginlayout:LinearLayout loading:LinearLayout et_account:EditText et_psw:EditText savepwd:CheckBox "
			+ "autologin:CheckBox btn_signin:Button btn_signup:Button logining_account:TextView "
			+ "btn_cancel_login:Button avatar_list:c.AvatarListScroller",
		"map_msgpop map_msg:TextView",
		"message_detail user_icon:ImageView txt_nick:TextView img_vip:ImageView txt_main:TextView "
			+ "txt_sub:TextView ll_txt_sub:View iv_main_img:c.ExtImageView ll_main_img:LinearLayout "
			+ "iv_sub_img:c.ExtImageView ll_sub_img:LinearLayout content_lbs_view:View content_lbs_map:ImageView "
			+ "content_lbs_txt:TextView rootcontent_lbs_view:View rootcontent_lbs_map:ImageView "
			+ "rootcontent_lbs_txt:TextView txt_timeline:TextView txt_sub_rebroadcast_count:TextView "
			+ "btn_refresh_comments:Button reb_adapter_quickbar:c.ItemQuickBar",
		"message_detail_header =RelativeLayout ll_user_info:RelativeLayout user_icon:ImageView "
			+ "txt_nick:TextView img_vip:ImageView reb_adapter_quickbar:c.ItemQuickBar txt_account_id:TextView",
		"message_item =c.MessageItemView MSG",
		"microblog_draft draftList:c.MyListView no_concern_text:TextView",
		"microblog_draft_item txtDraftType:TextView txtUserName:TextView imgHasPhoto:ImageView "
			+ "txtTime:TextView txtDraftContent:TextView lbs_layout:View img_lbs_icon:ImageView "
			+ "txt_lbs_text:TextView",
		"microblog_input txtTitle:TextView txtTitle_end:TextView wblogEditText:c.MicroblogInputEdit "
			+ "clearText:ImageView bottomBar:RelativeLayout bottom_right_bar:LinearLayout "
			+ "operation_layout:c.SelectItemPanel btnSend:Button btnCancel:Button btnCamera:ImageView "
			+ "btnPicGallery:ImageView pic_view_layout:RelativeLayout upImg:ImageView deleteImg:ImageView "
			+ "btnAt:ImageView btnTopic:ImageView btnExpression:ImageView btnLocation:ImageView "
			+ "location_position:View location_msg:View locationing:View txt_location_position:TextView "
			+ "cb_rebroadcast:CheckBox txtRemainCount:TextView originalDetail:ViewGroup",
		"microblog_search keyword_dropdown_list:c.SearchInputDropDownList keyWord:EditText btn_search:Button "
			+ "userBox:Button broadcastBox:Button topicBox:Button result_list:ListView no_result:TextView "
			+ "loading:View search_record_view:c.SearchRecordView keep_record_bar:ViewGroup keep_record_btn:Button "
			+ "keep_record_bar_text:TextView search_cleartxt_btn:View",
		"microblog_tab mb_tab_main_layout:View topictextView1:TextView topictextView2:TextView "
			+ "topictextView3:TextView broadcasttextView1:TextView broadcasttextView2:TextView "
			+ "broadcastImageView1:ImageView broadcastImageView2:ImageView Verityicon1:ImageView "
			+ "Verityicon2:ImageView broadcast1:View broadcast2:View panels:v.PanelSwitcher "
			+ "reset_wallpaper_area:RelativeLayout reset_wallpaper_view:c.ListWallpaperView "
			+ "tab_layout:RelativeLayout tabbar:LinearLayout TABBAR",
		"microblog_tabheader tabheader1:View tv_count1:TextView tv_title1:TextView tabheader2:View "
			+ "tv_count2:TextView tv_title2:TextView tabheader3:View tv_count3:TextView tv_title3:TextView "
			+ "tabheader4:View tv_count4:TextView tv_title4:TextView tabheader5:View tv_count5:TextView "
			+ "tv_title5:TextView tabheader6:View tv_count6:TextView tv_title6:TextView spliters:c.SpliterView "
			+ "tv_count:TextView",
		"microblog_validation validation_view:View img_validation:ImageView txt_validation:EditText "
			+ "btn_done:Button btn_back:Button",
		"modify_user_info btn_cancel:Button btn_save:Button user_head:ImageView user_name:EditText "
			+ "et_introduce:EditText et_birthday:EditText txt_count:TextView btn_male:Button btn_female:Button",
		"myinfo_topic_item txt_topic:TextView txt_topic_counts:TextView",
		"not_supported_screen btn_download:Button",
		"original_msg_summary user_icon:ImageView img_vip:ImageView txt_main:TextView",
		"pagination_list_item =c.PaginationListItem pagination_text_view:TextView "
			+ "pagination_progress_bar:ProgressBar",
		"picture_view gifView:c.ExtImageView img:c.TouchableImageView btn_rotate_right:ImageView "
			+ "btn_rotate_left:ImageView back_ground_layout:FrameLayout activity_img_progress:ProgressBar "
			+ "ll_btns:LinearLayout btn_save_pic:ImageView btn_back:ImageView",
		"private_conversation img_vip:ImageView img_facehead:ImageView txt_nickname:TextView "
			+ "txt_account:TextView img_close:ImageView img_deleteall:View img_refresh:View "
			+ "prvmsg_bg:c.ResizeRelativeLayout vs_clearMsg:View clearText:ImageView txtRemainCount:TextView "
			+ "fullscreen_loading_indicator:View et_input:c.MicroblogInputEdit btn_send:Button btn_emo:ImageButton "
			+ "operation_layout:c.SelectItemPanel list:ListView LI",
		"private_msg_conversation_item his_msg:View vs_hismsg:View txt_hismsg:TextView img_hispic:ImageView "
			+ "img_hisface:ImageView txt_histime:TextView my_msg:View vs_mymsg:View txt_mymsg:TextView "
			+ "img_mypic:ImageView img_myface:ImageView txt_mytime:TextView img_actionicon:ImageView",
		"private_msg_session lp_root_layout:View refresh_loading_indicator:c.LoadingProgressBar "
			+ "fullscreen_loading_indicator:c.LoadingIndicator child_page_list_header:View write_secretmsg:Button "
			+ "operation_layout:c.SelectItemPanel btn_goto_top:View LI LP DR",
		"private_session_item img_head:c.HeadImageView txt_name:TextView txt_last_msg:TextView "
			+ "img_last_mysend:ImageView txt_status:TextView unread_count:TextView img_vip:ImageView "
			+ "img_status:ImageView",
		"s_head_picture_edit cancel_btn:Button confirm_btn:Button load_progress_bar:ProgressBar "
			+ "picture:c.TouchableImageView from_shot_btn:Button from_album_btn:Button",
		"s_message_item =c.MessageItemView MSG",
		"s_user_list_item USER",
		"search_input_dropdown_list list_bottom_item:View list_bottom_item_text:TextView list_box:ListView "
			+ "layout_list_box:ViewGroup",
		"search_record_list_item search_record_listitem_record:TextView",
		"search_record_view search_record_list:ListView search_record_more_item:ViewGroup "
			+ "search_record_more_progress:ViewGroup search_record_notice:TextView "
			+ "refresh_loading_indicator:c.LoadingProgressBar LP",
		"select_item_panel select_item_layout:LinearLayout search_list_panel:LinearLayout "
			+ "emo_panel:FrameLayout search_line:LinearLayout edt_input:EditText input_content_layout:LinearLayout "
			+ "input_content_textview:TextView lv_list:ListView search_result_panel:RelativeLayout btn_back:Button "
			+ "searching:LinearLayout search_result:TextView search_result_list:ListView",
		"set_account_mgr btn_edit:Button btn_add_account:Button btn_reg_account:Button "
			+ "accountList:c.NoScrollListView close_panel:ImageView",
		"settings lv_first:c.NoScrollListView lv_second:c.NoScrollListView lv_third:c.NoScrollListView",
		"settingsitem =c.MicroBlogSettingItem title:TextView iv_arrow:ImageView cb_checkbox:CheckBox",
		"simple_user_item alpha:TextView txt_id:TextView txt_nick:TextView img_head:ImageView "
			+ "img_vip:ImageView search_textview:TextView",
		"sosomap mapView:m.MapView img_close:ImageView",
		"tabbar_horizontal =LinearLayout tabbar:LinearLayout TABBAR",
		"topic_header topicname:TextView ll_topic_broadcast:LinearLayout quickbar_btn_close:Button "
			+ "ll_topic_refresh:LinearLayout ll_topic_feed:LinearLayout ll_topic_cancel_feed:LinearLayout",
		"topic_list_item classify_tag:TextView content_tv:TextView",
		"update_dialog_item update_name:TextView update_version:TextView update_time:TextView "
			+ "update_size:TextView no_update:CheckBox",
		"user_guide close_user_guide:ImageView scrollpage_controler:c.ScrollPagerControl "
			+ "new_user_guide_gallery:c.ExGallery first_page_icon:ImageView second_page_icon:ImageView",
		"user_guide_item start_btn:Button",
		"user_info ll_chat:LinearLayout ll_secretmsg:LinearLayout btn_modify_userinfo:Button "
			+ "tv_profile:TextView tv_relation:TextView btn_foollow:Button self_instruction:View tv_desc:TextView "
			+ "mine:View lp_root_layout:View tv_auth_desc:TextView tv_auth_title:TextView "
			+ "scrollView:v.DraggableRelativeLayout info:View iv_close:ImageView btn_bar:c.MicroblogTabHeader "
			+ "slidearrow:View concernTopicList:c.MyListView draftList:c.MyListView no_concern_text:TextView "
			+ "list:c.MyListView tv_nick:TextView tv_name:TextView iv_head:ImageView iv_verityicon:ImageView",
		"user_list nomsg_text:TextView refresh_loading_indicator:c.LoadingProgressBar "
			+ "btn_bar:c.MicroblogTabHeader fullscreen_loading_indicator:c.LoadingIndicator list:ListView "
			+ "btn_goto_top:View LI LP",
		"user_list_item USER",
		"wallpaper_list img_wallpaper1:c.ItemWallpaper img_wallpaper2:c.ItemWallpaper "
			+ "img_wallpaper3:c.ItemWallpaper img_wallpaper4:c.ItemWallpaper img_wallpaper_self1:c.ItemWallpaper "
			+ "img_wallpaper_self2:c.ItemWallpaper img_wallpaper_self3:c.ItemWallpaper "
			+ "img_wallpaper_self4:c.ItemWallpaper img_wallpaper_self5:c.ItemWallpaper",
		"wblogphotoview rotate_left:ImageView rotate_right:ImageView btnConfirm:ImageView "
			+ "camera_view:ImageView btn_back:ImageView",
	};

	/**
	 * Shared runs of "id:Type" tokens that several layouts include, keyed by a bare token such as
	 * LI. expand swaps in a key's text only where a whole token equals the key, and only once: a
	 * macro's text is never searched for further keys.
	 */
	private static final Map<String, String> MACROS = new HashMap<>();

	static {
		// children of LoadingIndicator, LoadingProgressBar and DragRefreshLayout, a message row, a user row
		// and the main tab bar
		MACROS.put("LI",
				"loading_bar:LinearLayout waiting_pic:LinearLayout progress_bar:ProgressBar fail_tip_icon:ImageView "
					+ "success_tip_icon:ImageView loadfail_msg:ImageView tip_info:TextView");
		// Children of a loading progress bar; search_record_view uses it on its own, without LI or
		// DR.
		MACROS.put("LP",
				"loadingProgressBar:ProgressBar fail_icon:ImageView success_icon:ImageView loading:TextView");
		// Children of the drag-to-refresh list. Entries list it after LI and LP, so those layouts
		// must hold all three sets of ids.
		MACROS.put("DR",
				"drag_refresh_layout:View drag_refresh_list_header:c.DragRefreshListHeader refresh_image:ImageView "
					+ "status_bar:LinearLayout list_head_state:TextView refresh_updated_time:TextView "
					+ "drag_refersh_list_view:c.DragRefreshListView");
		// A message row's children. message_item and s_message_item both pair it with an
		// "=c.MessageItemView" root, so both row layouts must keep the same ids.
		MACROS.put("MSG",
				"img_head:c.HeadImageView txt_rebroadcast_count:TextView rebroadcast_count_layout:LinearLayout "
					+ "txt_name:TextView img_vip:ImageView txt_time:TextView root_lbs_icon:View img_root_lbs_icon:ImageView "
					+ "txt_root_lbs_text:TextView lbs_icon:View img_lbs_icon:ImageView txt_lbs_text:TextView "
					+ "img_pic_icon:ImageView txt_content:TextView img_pic:ImageView ll_img_pic:RelativeLayout "
					+ "ll_root_msg:View txt_root_msg:TextView img_root_pic:ImageView ll_img_root_pic:RelativeLayout "
					+ "txt_msg_type:TextView");
		// A user row's children. It is shared by user_list_item and s_user_list_item, which name
		// no root type.
		MACROS.put("USER",
				"txNick:TextView tx_account_id:TextView txFollower:TextView ivHead:c.HeadImageView "
					+ "Verityicon:ImageView btn_follow:TextView btn_cancel_follow:TextView");
		// The tab bar's buttons and labels. It is used both by microblog_tab and by
		// tabbar_horizontal, whose root must also be a LinearLayout.
		MACROS.put("TABBAR",
				"sb_selfimage:ImageView verity_icon:ImageView slide_tabbar:ImageView btn_left:ImageView "
					+ "btn_right:ImageView btn_refresh:ImageView btn_reset_wallpaper:ImageView tab_home:View "
					+ "tab_home_btn:Button txt_home:TextView txt_home_word:TextView tab_at:View tab_at_btn:Button "
					+ "txt_at:TextView txt_at_word:TextView tab_msg:View tab_msg_btn:Button txt_msg:TextView "
					+ "txt_msg_word:TextView tab_hall:View tab_hall_btn:Button txt_hall:TextView txt_hall_word:TextView "
					+ "tab_search:View tab_search_btn:Button txt_search:TextView txt_search_word:TextView");
	}

	/**
	 * Each entry fails at its first problem: an unknown layout or id name throws
	 * NoSuchFieldException, a missing view fails assertNotNull, and a wrong class fails
	 * assertTrue. Both messages name the layout and the token.
	 */
	@Test
	public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception {
		// Layouts are inflated under the app's default theme, so attributes that refer to the
		// theme resolve as they would in the app.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Weibo_Theme_Default);
		for (String entry : LAYOUTS) {
			// For example, "search_record_view search_record_list:ListView ... LP" becomes the
			// layout name followed by its own tokens and then LP's four tokens.
			String[] tokens = expand(entry);
			// A fresh parent for each entry keeps lookups from finding a view inflated for an
			// earlier layout.
			FrameLayout parent = new FrameLayout(context);
			// With attachToRoot true, the layout's root becomes child 0 of the parent, which is
			// where "=Type" tokens look. The layout name is resolved by reflection on R.layout, so
			// it must match a field name exactly.
			LayoutInflater.from(context).inflate(R.layout.class.getField(tokens[0]).getInt(null), parent, true);
			// An entry with only a name, such as "developing", skips this loop. That entry checks
			// only that its layout exists and inflates.
			for (int i = 1; i < tokens.length; i++) {
				// "=Button" has no colon, so it splits to one part and selects the root.
				// "btn_text:TextView" splits into an id and a type.
				String[] idType = tokens[i].split(":");
				// findViewById searches the whole inflated tree, so an id counts wherever it is
				// nested, including on child 0 itself.
				View view = idType.length == 1 ? parent.getChildAt(0)
						: parent.findViewById(R.id.class.getField(idType[0]).getInt(null));
				assertNotNull(tokens[0] + " lacks " + tokens[i], view);
				// The last part is always the type: for a root token the "=" is stripped, so
				// "=c.ChannelButton" gives c.ChannelButton. For an id token it is the part after
				// the colon.
				Class<?> type = type(idType[idType.length - 1].replace("=", ""));
				// isInstance accepts subclasses, so a view only has to be assignable to the named
				// type, as the code's cast requires.
				assertTrue(tokens[0] + ": " + tokens[i] + " is a " + view.getClass().getName(), type.isInstance(view));
			}
		}
	}

	/**
	 * The emoticons are looked up by raw id rather than through R, so this pins both their names
	 * and their order.
	 */
	@Test
	public void emoticonsKeepConsecutiveIdsFrom0x7f0200a8() {
		// Uses the application's own resources, with no theme applied.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Exactly 100 ids are checked: i runs from 0 to 99.
		for (int i = 0; i < 100; i++) {
			// %02d pads to two digits: i = 7 expects emo_07 at 0x7f0200a8 + 7, and i = 99 expects
			// emo_99 at 0x7f0200a8 + 99. Any gap or reordering in the drawables shifts every later
			// name.
			assertEquals(String.format("emo_%02d", i), res.getResourceEntryName(0x7f0200a8 + i));
			// A positive intrinsic width means the drawable has a real size, not just a name. The
			// null argument loads it without a theme.
			assertTrue(res.getDrawable(0x7f0200a8 + i, null).getIntrinsicWidth() > 0);
		}
	}

	/**
	 * Custom views read their attributes by array position, so each styleable array must hold its
	 * attributes at fixed indices. Each check sets distinct values and reads them back by index.
	 */
	@Test
	public void customViewsReadTheirAttributesAtTheIndicesTheyUse() {
		Context context = RuntimeEnvironment.getApplication();
		// A built attribute set stands in for the attributes a layout would pass to the view.
		TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.avatarItemHeight, "120px").addAttribute(R.attr.avatarWidth, "100px")
				.addAttribute(R.attr.defaultAvatar, "@drawable/weibo_login_head").build(),
				R.styleable.AvatarListScroller);
		// Index 0 must be avatarItemHeight. Because the value is in px, getDimension returns 120
		// regardless of screen density.
		assertEquals(120f, a.getDimension(0, 0), 0f);
		// Index 1 must be avatarWidth, read back as 100 px.
		assertEquals(100f, a.getDimension(1, 0), 0f);
		// Index 2 must be defaultAvatar. The drawable reference must resolve to a bitmap, not to
		// some other drawable type.
		assertTrue(a.getDrawable(2) instanceof BitmapDrawable);
		// wallpaperMode is given by its symbolic value "add", which the attribute's definition
		// must map to an integer.
		a = context.obtainStyledAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.wallpaperMode, "add")
				.addAttribute(R.attr.wallpaperImage, "@drawable/wallpaper_2").build(), R.styleable.ItemWallpaper);
		// Index 0 reads the mode as an int: "add" must resolve to 1.
		assertEquals(1, a.getInt(0, 0));
		// Index 1 returns the referenced drawable's id unresolved, so it must equal
		// R.drawable.wallpaper_2.
		assertEquals(R.drawable.wallpaper_2, a.getResourceId(1, 0));
		a = context.obtainStyledAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.borderColor, "#ff00ff00")
				.build(), R.styleable.BorderLinearLayout);
		// The ARGB string "#ff00ff00" parses to the int 0xff00ff00, a negative value in Java. The
		// literal on the left has that same int value, so they compare equal.
		assertEquals(0xff00ff00, a.getColor(0, 0));
		AttributeSet height = Robolectric.buildAttributeSet().addAttribute(R.attr.listMaxHeight, "50px").build();
		// MaxHeightListView's only checked attribute, listMaxHeight, must sit at index 0 and read
		// back as 50 px.
		assertEquals(50f, context.obtainStyledAttributes(height, R.styleable.MaxHeightListView).getDimension(0, 0), 0f);
		// With no attribute set and no defaults, index 0 holds no value, so getResourceId returns
		// its fallback 108. This also checks that the SlidingPanel styleable can be obtained at
		// all.
		assertEquals(108, context.obtainStyledAttributes(null, R.styleable.SlidingPanel).getResourceId(0, 108));
	}

	/**
	 * Splits an entry on single spaces, replaces each token that is a MACROS key with that key's
	 * text, then joins and splits again. The result is a flat token list whose first element is
	 * the layout name.
	 */
	private static String[] expand(String entry) {
		StringBuilder b = new StringBuilder();
		for (String token : entry.split(" ")) {
			// Every token gets a leading space, including the first one, which is why the joined
			// string is trimmed before the final split.
			b.append(' ').append(MACROS.containsKey(token) ? MACROS.get(token) : token);
		}
		// Consecutive spaces in an entry or macro would yield empty tokens. The test would then
		// try to look up an empty id name and fail.
		return b.toString().trim().split(" ");
	}

	/** "c." names a class of com.tencent.microblog.component, "v." of its view package, "m." the map view. */
	private static Class<?> type(String name) throws ClassNotFoundException {
		// Only the prefixes c., v. and m. are rewritten, and the ^ anchors limit each rewrite to
		// the start of the name. Any other dotted name is passed to Class.forName unchanged.
		if (name.contains(".")) {
			return Class.forName(name.replaceFirst("^c\\.", "com.tencent.microblog.component.")
					.replaceFirst("^v\\.", "com.tencent.microblog.view.").replaceFirst("^m\\.", "com.tencent.mapapi.tiles."));
		}
		// Plain names try android.widget first, which covers TextView, ImageView and similar
		// widgets.
		try {
			return Class.forName("android.widget." + name);
		} catch (ClassNotFoundException e) {
			// Names absent from android.widget, such as View and ViewGroup, fall back to
			// android.view. A name found in neither package throws ClassNotFoundException and
			// fails the test.
			return Class.forName("android.view." + name);
		}
	}
}
