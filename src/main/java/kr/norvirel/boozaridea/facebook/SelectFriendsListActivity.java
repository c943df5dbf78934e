/*
 * Shows the friend list from FBInvitLib with every friend checked, lets the user toggle single
 * rows or flip all rows at once, and sends the chosen user ids back through FBInvitLib. Selection
 * is held in two places side by side. The ListView's own checked positions drive the "n / total"
 * label and the ids that are sent. The adapter's isCheckedConfirm array draws the checkboxes and
 * sets the select-all button state. The initial load, an item click and the select-all button each
 * finish through invalidate_msg and checkButton, and the adapter exists only after the friend-list
 * callback delivers a non-null list.
 */
package kr.norvirel.boozaridea.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.view.SettingView;
import kr.co.lorvotec.common.CommonActivity;
import kr.co.lorvotec.common.util.ScreenUtil;
import kr.co.lorvotec.common.util.ToastUtil;

public class SelectFriendsListActivity extends CommonActivity {

	private ListViewAdapter adapter = null;

	private LinearLayout fbListMiddle;
	private ListView listview;
	private Button send_btn;
	private TextView notFriendsText;
	private TextView msg_text;
	private Button mCountBt;
	private int cnt = 0;
	private int group_cnt = 0, cur_cnt = 0;

	/**
	 * Whether every row is currently checked; checkButton sets it, and the select-all button reads
	 * it to choose which way to flip. It starts true to match the all-checked initial state.
	 */
	private Boolean allChecked = true;

	/**
	 * These three lists are parallel to the adapter's list by position; send() turns checked
	 * position i into user_keys.get(i), so their order must match the list order.
	 */
	private ArrayList<String> user_keys;
	private ArrayList<String> user_names;
	private ArrayList<String> user_images;
	private ArrayList<FBUser_Model> list;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_invite_friends_list);
		
		// status bar color
		ScreenUtil.setStatusBarColor(SelectFriendsListActivity.this, R.color.main_header_status_color, false);

		listview = findViewById(R.id.listview);
		fbListMiddle = findViewById(R.id.fbListMiddle);
		send_btn = findViewById(R.id.send_btn);
		notFriendsText = findViewById(R.id.notFriendsText);

		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		msg_text = findViewById(R.id.selected_info_text);
		mCountBt = findViewById(R.id.send_btn_cancel);
		mCountBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When everything is checked the button clears every row; otherwise it checks
				// every row.
				if (allChecked == true) {
					adapter.setAllChecked(false, listview.getCheckedItemPosition());
				} else {
					adapter.setAllChecked(true, listview.getCheckedItemPosition());
				}
				adapter.notifyDataSetChanged();
			}
		});
		// The friend list arrives asynchronously; fbCallbackCheck(false) is the path that swaps
		// the list area for the "no friends" text.
		FBInvitLib.getInstance(getApplicationContext()).getFriendList(new FBCallbackimpl() {
			@Override
			public void fbCallback(Object object) {
				// Without a list the controls stay hidden: they need the adapter built below.
				if (object == null) {
					return;
				}
				fbListMiddle.setVisibility(View.VISIBLE);
				send_btn.setVisibility(View.VISIBLE);
				notFriendsText.setVisibility(View.GONE);

				list = (ArrayList<FBUser_Model>) object;

				user_keys = new ArrayList<String>();
				user_names = new ArrayList<String>();
				user_images = new ArrayList<String>();
				// The adapter is built before the loops below so that adapter.getCount() already
				// reflects the list size.
				adapter = new ListViewAdapter(SelectFriendsListActivity.this, list);
				listview.setAdapter(adapter);

				for (FBUser_Model user : list) {
					user_keys.add(user.getUser_id());
					user_names.add(user.getUser_name());
					user_images.add(user.getUser_image());
				}

				// 디폴트 모든 친구들 체크되어있는상태에서 시작
				for (int i = 0; i < adapter.getCount(); i++) {
					// Marking each position in the ListView keeps its checked state in step with
					// the adapter array, which starts filled with true.
					listview.setItemChecked(i, true);
				}

				adapter.notifyDataSetChanged();
				// The click listener is attached only now because it dereferences adapter.
				listview.setOnItemClickListener(listener);

				invalidate_msg();
				checkButton();
			}

			@Override
			public void fbCallbackCheck(Boolean check) {
				// Only a false check changes the views; true leaves the layout as it is.
				if (check == false) {
					fbListMiddle.setVisibility(View.GONE);
					send_btn.setVisibility(View.INVISIBLE);
					notFriendsText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// Item 선택 이벤트 처리 부분.
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			// Flips the adapter's flag for this row so its checkbox redraws; invalidate_msg then
			// reads the ListView's checked count and checkButton reads the adapter's.
			adapter.setCheckedlist(position);
			adapter.notifyDataSetChanged();
			invalidate_msg();
			checkButton();
			return;
		}
	};
	public void send() {
		// Builds the invite list from the ListView's checked positions after checking that at
		// least one adapter flag is set.
		int size = listview.getCount();
		SparseBooleanArray sparseBooleanArray = listview.getCheckedItemPositions();

		final int checkCount = adapter.getChecked().size();
		// With nothing selected, a toast is shown and no request is made.
		if (checkCount < 1) {
			Toast.makeText(SelectFriendsListActivity.this, "선택된 친구가 없습니다.", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> mInviteid = new ArrayList<String>();

		// SparseBooleanArray.get returns false for positions it has no entry for. For example,
		// with 3 friends and positions 0 and 2 checked, the ids user_keys[0] and user_keys[2] are
		// collected.
		for (int i = 0; i < size; i++) {
			if (sparseBooleanArray.get(i) == true) {
				mInviteid.add(user_keys.get(i));
			}
		}

		FBInvitLib.getInstance(getApplicationContext()).sendSelectedFriend(mInviteid, new FBCallbackimpl() {

			@Override
			public void fbCallback(Object result) {
				// The send result is only logged.
				if (result != null) {
					Log.e("test", "sendcnt : " + result);
				}
			}

			@Override
			public void fbCallbackCheck(Boolean check) {
			}
		});

		// This runs straight after sendSelectedFriend returns, not inside its callback.
		ToastUtil.show(aq.getContext(), "초대장이 성공적으로 발송되었습니다.");
		finish();
	}

	/**
	 * Caches a row's three views in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView user_name = null;
		private ImageView user_image = null;
		private CheckBox cBox = null;
	}

	/**
	 * Adapter over the friend models, with one boolean selection flag per position in
	 * isCheckedConfirm.
	 */
	class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private ViewHolder viewHolder;
		private ArrayList<FBUser_Model> list = new ArrayList<FBUser_Model>();
		FBUser_Model listViewItem;
		private Boolean isFirst = true;

		private boolean isCheckedConfirm[];

		public ListViewAdapter(Context c, ArrayList<FBUser_Model> list) {
			inflater = LayoutInflater.from(c);
			this.list = list;
			// The flag array takes the list size at construction, and every entry is set true so
			// that all friends start selected.
			isCheckedConfirm = new boolean[this.list.size()];
			Arrays.fill(isCheckedConfirm, true);
		}

		/**
		 * Sets every flag and every ListView check. It then updates the checkboxes of the row
		 * views attached right now, because only those exist; rows scrolled in later read the flag
		 * in getView.
		 */
		public void setAllChecked(boolean isAllCheck, int pos) {
			int y = isCheckedConfirm.length;
			for (int i = 0; i < y; ++i) {
				isCheckedConfirm[i] = isAllCheck;
				listview.setItemChecked(i, isAllCheck);
			}
			int childCount = listview.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				// Each attached child is cast to LinearLayout, so the row layout's root must be
				// one.
				LinearLayout ll = (LinearLayout) listview.getChildAt(i);
				CheckBox cb = ll.findViewById(R.id.facebook_friend_check);
				cb.setChecked(isAllCheck);
			}

			invalidate_msg();
			checkButton();
		}

		public void setCheckedlist(int pos) {
			isCheckedConfirm[pos] = !isCheckedConfirm[pos];
		}

		/**
		 * Returns the positions whose flag is true. For example, flags [true, false, true] give
		 * [0, 2]; callers use its size as the checked count.
		 */
		public ArrayList<Integer> getChecked() {
			int y = isCheckedConfirm.length;
			ArrayList<Integer> checkList = new ArrayList<Integer>();
			for (int x = 0; x < y; x++) {
				if (isCheckedConfirm[x]) {
					checkList.add(x);
				}
			}
			return checkList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			listViewItem = list.get(position);
			final Context context = parent.getContext();

			if (convertView == null) {
				viewHolder = new ViewHolder();
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.simple_list_item_multiple_choice, parent, false);
				viewHolder.user_image = convertView.findViewById(R.id.facebook_friend_profile_image);
				viewHolder.user_name = convertView.findViewById(R.id.facebook_friend_list);
				viewHolder.cBox = convertView.findViewById(R.id.facebook_friend_check);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A non-clickable, non-focusable checkbox lets taps reach the ListView's item click
			// listener instead of toggling the box by itself.
			viewHolder.cBox.setClickable(false);
			viewHolder.cBox.setFocusable(false);

			setImage(viewHolder.user_image, listViewItem.getUser_image());
			viewHolder.user_name.setText(listViewItem.getUser_name());
			// 체크박스 체크여부 세팅
			viewHolder.cBox.setChecked(isCheckedConfirm[position]);

			return convertView;
		}

		public void setImage(ImageView iv, String url) {
			ImageLoader.getInstance().displayImage(url, iv);
		}
	}

	public void closeBack(View v) {
		// Closes this screen and brings SettingView forward; FLAG_ACTIVITY_REORDER_TO_FRONT reuses
		// an existing instance in the task if there is one.
		finish();
		Intent i = new Intent(aq.getContext(), SettingView.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	private void invalidate_msg() {
		// The guard covers calls made before the friend list has built the adapter. The result
		// reads, for example, "3 / 5 선택됨".
		if (adapter != null && listview != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(listview.getCheckedItemCount());
			sb.append(" / ");
			sb.append(adapter.getCount());
			sb.append(" 선택됨");
			msg_text.setText(sb.toString());
		}
	}

	public void checkButton() {
		// Compares the adapter's flag count with the row count. For example, 5 of 5 shows the
		// cancel image and sets allChecked true, while 4 of 5 shows the select image and sets it
		// false. The array length equals the row count, so the two branches cover every case.
		int all_cnt = adapter.getCount();
		int checked_cnt = adapter.getChecked().size();
		if (all_cnt == checked_cnt) { // 모두 선택되었을때..
			aq.id(R.id.send_btn_cancel).background(R.drawable.facebook_all_select_cancel_button);
			allChecked = true;
		} else if (checked_cnt < all_cnt) { // 모두 선택 아닐때..
			aq.id(R.id.send_btn_cancel).background(R.drawable.facebook_all_select_button);
			allChecked = false;
		}
	}
}
