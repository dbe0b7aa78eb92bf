/*
 * Saves a two-level list of HomeLayout as one JSON string under a single key in a private
 * SharedPreferences file, using a shared Gson for conversion. A write needs beginEdit, then
 * saveTabs, then commitEdit, because saveTabs writes into the editor that beginEdit creates. Reads
 * parse the stored JSON on every call. Most failures are logged through Timber and fall back to
 * empty results.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api.model.HomeLayout;
import com.hjq.gson.factory.GsonFactory;
import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class TabStorage{
	private final SharedPreferences prefs;
	/**
	 * This is created by beginEdit; saves made before it only log an error and write nothing.
	 */
	private SharedPreferences.Editor editor;
	
	public TabStorage(Context context) { 
		prefs = context.getSharedPreferences("chexingTab", Context.MODE_PRIVATE); 
	}

	private TabStorage saveLong(String param,long value){
		try {
			editor.putLong(param, value);
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}
	
	private TabStorage saveInt(String param,int value){
		try {
			editor.putInt(param, value);
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}
	
	private TabStorage saveString(String param,String value){
		try {
			editor.putString(param, value);
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}
	
	private TabStorage saveBoolean(String param,boolean value){
		try {
			editor.putBoolean(param, value);
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}

	
	public List<List<HomeLayout>> loadTabs() {
		List<List<HomeLayout>> tabs = new ArrayList<>();
		// A missing key gives an empty string, which returns an empty list.
		String tabJson = prefs.getString("chexingTab", "");
		if(tabJson!=null && !tabJson.isEmpty()){
			Type type =new com.google.gson.reflect.TypeToken<List<List<HomeLayout>>>(){}.getType();
			// JSON null makes fromJson return null and is handled below; a syntax error in the
			// stored text is not caught here.
			tabs = GsonFactory.getSingletonGson().fromJson(tabJson, type);
			if(tabs==null || tabs.isEmpty()){
				tabs = new ArrayList<>();
			}
		}
		return tabs;
	}

	/**
	 * Loads and parses all tabs on each call; an out-of-range position or sub is logged and a new
	 * HomeLayout is returned instead.
	 */
	public HomeLayout getTab(int position, int sub) {
		List<List<HomeLayout>> lists = loadTabs();
		HomeLayout tab = new HomeLayout();
		try {
			tab = lists.get(position).get(sub);
		} catch (Exception e) {
			Timber.e(e.toString());
			tab = new HomeLayout();
		}
		return tab;
	}
	
	public TabStorage beginEdit() {
		try {
			editor = prefs.edit();
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}

	public TabStorage saveTabs(List<List<HomeLayout>> tabs) {
		String val = "";
		try {
			// A null list or a failed serialization stores an empty string, which loadTabs reads
			// back as an empty list.
			if(tabs!=null){
				val = GsonFactory.getSingletonGson().toJson(tabs);
				if (TextUtils.isEmpty(val)) {
					val = "";
				}
			}
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return saveString("chexingTab",val);
	}

	public TabStorage commitEdit() {
		try {
			// commit writes synchronously and returns a success flag, which is not passed back to
			// the caller.
			editor.commit();
		} catch (Exception e) {
			Timber.e(e.toString());
		}
		return this;
	}
}
