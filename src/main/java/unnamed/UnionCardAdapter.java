/*
 * Binds saved bank cards to swipeable rows that show the card type and a masked number. A delete
 * button and a tap on the row both report the position to the same listener. Child views are
 * looked up once for each inflated row and kept in a holder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CytaVio.remote.bean.UnionCardDao;
import com.CytaVio.utils.MResources;
import com.CytaVio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class UnionCardAdapter extends BaseAdapter {

	private ArrayList<UnionCardDao> unionCards;
	private Context context;
	private LayoutInflater inflater;

	public UnionCardAdapter(ArrayList<UnionCardDao> unionCards) {
		super();
		this.unionCards = unionCards;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return unionCards == null ? 0 : unionCards.size();
	}

	@Override
	public Object getItem(int position) {
		return unionCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids name row slots rather than cards.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UnionCardViewHolder holder;

		if (convertView == null) {

			holder = new UnionCardViewHolder();

			// Context is captured on the first inflation; recycled rows came from an earlier
			// inflation, so binding finds it set.
			context = parent.getContext();

			inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(
					MResources.resourceId(context, "l_item_unioninfo", "layout"), parent, false);
			holder.nameText = convertView.findViewById(MResources.getId(context, "unionNameTV"));
			holder.numberText = convertView.findViewById(MResources.getId(context, "unionNumberTV"));
			holder.itemLayout = convertView.findViewById(MResources.getId(context, "union_item_layout"));
			holder.swipeMenu = convertView.findViewById(MResources.getId(context, "union_swipe_menu_layout"));
			holder.deleteButton = convertView.findViewById(MResources.getId(context, "deleteUnionInfo"));

			convertView.setTag(holder);
		} else {
			holder = (UnionCardViewHolder) convertView.getTag();
		}
		// Type 1 is labelled as a debit card, and every other type as a credit card.
		if (unionCards.get(position).getType() == 1) {
			holder.nameText.setText("储蓄卡");
		} else {
			holder.nameText.setText("信用卡");
		}

		String card = unionCards.get(position).getCard();

		// Only the last four characters are shown, so "6222000012345678" appears as "****    ****
		// ****    5678"; a card string shorter than four characters makes substring throw.
		String last4 = card.substring(card.length() - 4);
		holder.numberText.setText("****    ****    ****    " + last4);

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// unionListener must be set with setOnUnionInfoDeleteListener before any tap; it
				// receives only the position, so it must index the same list this adapter shows.
				unionListener.onDelete(position);

				// 某一项滑动位置复位
				holder.swipeMenu.quickQuit();
			}
		});

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the row body reports the same position through onItemClick.
				unionListener.onItemClick(position);
			}
		});

		return convertView;
	}

	class UnionCardViewHolder {
		SwipeMenuLayout swipeMenu;
		TextView nameText;
		TextView numberText;
		TextView deleteButton;
		LinearLayout itemLayout;
	}

	UnionCardListener unionListener;

	public void setOnUnionInfoDeleteListener(UnionCardListener listener) {
		this.unionListener = listener;
	}

	public interface UnionCardListener {
		public void onDelete(int position);

		public void onItemClick(int position);
	}
}
