/*
 * Binds a list of payment records to swipeable rows showing amount, status icon, order id and
 * time, with a copy button that passes the row position to a registered listener and closes that
 * row's swipe menu. Rows are inflated from a layout looked up by resource name, and their child
 * views are cached in a holder stored as the row's tag, so recycled rows only rebind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CytaVio.remote.bean.ZFRecordDataDao;
import com.CytaVio.utils.MResources;
import com.CytaVio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

	/**
	 * Held as given; a null list counts as zero rows.
	 */
	private ArrayList<ZFRecordDataDao> payRecords;
	private Context context;
	private LayoutInflater inflater;

	public PayRecordAdapter(ArrayList<ZFRecordDataDao> payRecords) {
		super();
		this.payRecords = payRecords;
	}

	@Override
	public int getCount() {
		return payRecords == null ? 0 : payRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return payRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id names a row slot rather than a specific
		// record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PayRecordViewHolder holder;

		if (convertView == null) {

			holder = new PayRecordViewHolder();

			// Context and inflater are captured on the first inflation; a recycled row came from
			// an earlier inflation, so the binding below finds context already set.
			context = parent.getContext();

			inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(
					MResources.resourceId(context, "l_item_payrecord", "layout"), parent, false);
			holder.amountText = convertView.findViewById(MResources.getId(context, "amount"));
			holder.statusIcon = convertView.findViewById(MResources.getId(context, "status"));
			holder.orderIdText = convertView.findViewById(MResources.getId(context, "orderId"));
			holder.timeText = convertView.findViewById(MResources.getId(context, "time"));

			holder.swipeMenu = convertView.findViewById(MResources.getId(context, "swipe_menu_layout"));

			holder.copyButton = convertView.findViewById(MResources.getId(context, "copyOrderId"));

			convertView.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) convertView.getTag();
		}

		holder.amountText.setText(payRecords.get(position).getAmount());

		String status = "";
		// Status 0 picks the success icon and 1 the failure icon; any other value picks neither
		// name.
		if (payRecords.get(position).getStatus() == 0) {
			status = "l_pay_success";
		} else if (payRecords.get(position).getStatus() == 1) {
			status = "l_pay_fail";
		}
		holder.statusIcon.setImageResource(MResources.getDrawableId(context, status));
		holder.orderIdText.setText(payRecords.get(position).getOrderId());
		holder.timeText.setText(payRecords.get(position).getTime());

		holder.copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// copyListener must be set through setOnCopyOrderIdListener before a copy button
				// is tapped; it receives the row position, not the record.
				copyListener.onCopy(position);

				// 某一项滑动位置复位
				holder.swipeMenu.quickQuit();
			}
		});
		return convertView;
	}

	class PayRecordViewHolder {
		SwipeMenuLayout swipeMenu;
		TextView amountText;
		ImageView statusIcon;
		TextView orderIdText;
		TextView timeText;
		TextView copyButton;
	}

	PayRecordCopyListener copyListener;

	public void setOnCopyOrderIdListener(PayRecordCopyListener listener) {
		this.copyListener = listener;
	}

	public interface PayRecordCopyListener {
		public void onCopy(int position);
	}

}
