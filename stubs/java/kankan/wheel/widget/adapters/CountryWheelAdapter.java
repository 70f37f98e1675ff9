// Stand-in for the county adapter bundled with the app's build of the android-wheel (kankan) library:
// shows CountryEntity.getDisName().
package kankan.wheel.widget.adapters;

import android.content.Context;

import com.callemex.training.entity.CountryEntity;

import java.util.List;

public class CountryWheelAdapter extends AbstractWheelTextAdapter {
	private List<CountryEntity> items;

	public CountryWheelAdapter(Context context, List<CountryEntity> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items.get(index).getDisName();
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
