// Stand-in for the city adapter bundled with the app's build of the android-wheel (kankan) library:
// shows CityEntity.getName().
package kankan.wheel.widget.adapters;

import android.content.Context;

import com.callemex.training.entity.CityEntity;

import java.util.List;

public class CityWheelAdapter extends AbstractWheelTextAdapter {
	private List<CityEntity> items;

	public CityWheelAdapter(Context context, List<CityEntity> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items.get(index).getName();
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
