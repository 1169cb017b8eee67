/*
 * Binds a list of payment methods to rows with an icon, title, description and selection mark,
 * choosing the icon and the description text from each method's numeric id. Rows are inflated from
 * a layout looked up by resource name, and their child views are cached in a holder kept as the
 * row's tag, so recycled rows only rebind. The adapter keeps no selection of its own; each row
 * shows its item's isSelect flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CytaVio.remote.bean.ZFTypeDao;
import com.CytaVio.utils.MResources;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

	private ArrayList<ZFTypeDao> payTypes;
	private Context context;
	private LayoutInflater inflater;

	public PayTypeAdapter(ArrayList<ZFTypeDao> payTypes) {
		super();
		this.payTypes = payTypes;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return payTypes == null ? 0 : payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id names a row slot rather than a payment
		// method.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayTypeViewHolder holder = null;

		if (convertView == null) {

			holder = new PayTypeViewHolder();

			// Context is captured on the first inflation; recycled rows came from an earlier
			// inflation, so binding always finds it set.
			context = parent.getContext();

			inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(
					MResources.resourceId(context, "l_item_paytype", "layout"), parent, false);
			holder.iconView = convertView.findViewById(MResources.getId(context, "image"));
			holder.titleText = convertView.findViewById(MResources.getId(context, "title"));
			// The description view's resource id is named "context".
			holder.descriptionText = convertView.findViewById(MResources.getId(context, "context"));
			holder.selectIcon = convertView.findViewById(MResources.getId(context, "select"));

			convertView.setTag(holder);
		} else {
			holder = (PayTypeViewHolder) convertView.getTag();
		}

		// Ids 1 to 4 each set an icon, the item's value as title, a fixed description and the
		// selection mark; ids 3 and 4 share the l_pay_type_unionpay icon and differ only in
		// description. Any other id leaves the row as inflated or as it was last bound.
		switch (payTypes.get(position).getId()) {
		case 1:
			holder.iconView.setImageDrawable(context.getResources()
					.getDrawable(MResources.getDrawableId(context, "l_pay_type_alipay")));
			holder.titleText.setText(payTypes.get(position).getValue());
			holder.descriptionText.setText("推荐有支付宝账户的用户使用"); 

			// A selected item shows l_select_on and any other item shows l_select_off, so each of
			// these rows draws exactly one of the two marks.
			if (payTypes.get(position).isSelect()) {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_on")));	
			} else {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_off")));	
			}
			break;
		case 2:
			holder.iconView.setImageDrawable(context.getResources()
					.getDrawable(MResources.getDrawableId(context, "l_pay_type_wx")));
			holder.titleText.setText(payTypes.get(position).getValue());
			holder.descriptionText.setText("推荐安装微信5.0及以上版本的用户使用"); 
			
			if (payTypes.get(position).isSelect()) {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_on")));	
			} else {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_off")));	
			}
			break;
		case 3:
			holder.iconView.setImageDrawable(context.getResources()
					.getDrawable(MResources.getDrawableId(context, "l_pay_type_unionpay")));
			holder.titleText.setText(payTypes.get(position).getValue());
			holder.descriptionText.setText("推荐使用银行卡的用户使用");
			
			if (payTypes.get(position).isSelect()) {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_on")));	
			} else {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_off")));	
			}
			break;
		case 4:
			holder.iconView.setImageDrawable(context.getResources()
					.getDrawable(MResources.getDrawableId(context, "l_pay_type_unionpay")));
			holder.titleText.setText(payTypes.get(position).getValue());
			holder.descriptionText.setText("推荐用户使用");
			
			if (payTypes.get(position).isSelect()) {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_on")));	
			} else {
				holder.selectIcon.setImageDrawable(context.getResources().getDrawable(MResources.getDrawableId(context, "l_select_off")));	
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	class PayTypeViewHolder {
		ImageView iconView;
		TextView titleText;
		TextView  descriptionText;
		ImageView selectIcon;
	}

}
