/*
 * Keeps the JPush alias and tags for this device in line with the current login and location
 * state. updateTagAndAlias sets the alias to the user's id, or to an empty string when no user is
 * held. updateTags rebuilds the full tag set from the platform, app version, city, province and
 * guest or certificate state, then sends it. Both results are ignored by empty callbacks.
 */
package zenbetec.microdriver.utils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.models.user.User;

public class PushUtils {
	private static PushUtils uniqueInstance;

	public static PushUtils getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new PushUtils();
		}
		return uniqueInstance;
	}
	
	public void updateTagAndAlias(){
		String uid = "";
		User user = LoginUtils.getInstance().getUser();
		if (user != null && user.getUserInfo() != null) {
			uid = user.getUserInfo().getUserId();
		}
		
		JPushInterface.setAlias(MicroDriverApplication.getAppContext(), uid,
				new TagAliasCallback() {
					
					@Override
					public void gotResult(int code, String alias, Set<String> tagSet) {
					}
				});
	}
	
	
	public void updateTags(){
		Set<String> tags = new HashSet<String>();
		tags.add("Android");
		// Dots in the version name become underscores, e.g. 1.2.3 gives the tag 1_2_3.
		tags.add(Utils.getVersionName(MicroDriverApplication.getAppContext()).replace(".", "_"));
		// City and province are added only once location has produced non-empty values.
		if (!Utils.stringIsEmpty(LocationUtils.getInstance().getCityName())) {
			tags.add(LocationUtils.getInstance().getCityName());
		}
		if (!Utils.stringIsEmpty(LocationUtils.getInstance().getProvinceName())) {
			tags.add(LocationUtils.getInstance().getProvinceName());
		}
		
		// Guests get the guest tag and no certificate tags.
		if(LoginUtils.getInstance().isGuest){
			tags.add("游客");
		}else{
			User user = LoginUtils.getInstance().getUser();
			if(user != null && user.getUserInfo() != null){
				// The three certificate tags are decided independently from their due times, so
				// any combination of them may be added.
				boolean isUserCert = UserCertUtils.needShow(UserCertUtils.statusFromDate(user.getUserInfo().getIdeDueTime()));
				boolean isDriverCert = UserCertUtils.needShow(UserCertUtils.statusFromDate(user.getUserInfo().getDriDueTime()));
				boolean isTaxiCert = UserCertUtils.needShow(UserCertUtils.statusFromDate(user.getUserInfo().getCabDueTime()));
				if(isUserCert){
					tags.add("id_user");
				}
				if(isDriverCert){
					tags.add("driver_user");
				}
				if(isTaxiCert){
					tags.add("taxi_user");
				}
				
			}
		}
		
		// setTags sends the whole set built above, so a tag left out this time, such as an earlier
		// city, is not part of the new set.
		JPushInterface.setTags(MicroDriverApplication.getAppContext(), tags,
				new TagAliasCallback() {

					@Override
					public void gotResult(int code, String alias, Set<String> tagSet) {
					}
				});
	}
}
