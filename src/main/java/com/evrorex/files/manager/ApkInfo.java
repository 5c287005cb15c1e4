/*
 * Shows details for one package archive file and lets the user install it, uninstall the installed
 * app of the same package name, or launch that app. onCreate binds the views, paints the
 * background for a stored theme index and reads the file path from the intent extra "archivo".
 * onResume then parses the archive, loads its icon and label, compares it with the installed
 * package of the same name and sets the buttons to match. The install button's text, set in
 * onResume, tells its click listener whether to install or uninstall, and packageInfo, also filled
 * there, feeds the launch and uninstall paths.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class ApkInfo extends Activity {
	ImageView appIcon;
	TextView appName,info;
	java.io.File apk;
	SharedPreferences get;
	Button cancel,install,launch;
	RelativeLayout main;
	PackageInfo packageInfo;
	/**
	 * Installed version values, cleared on each resume and left empty when no installed package
	 * matches the archive's name.
	 */
	String versionName="",versionCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apkinfo);
		appIcon=(ImageView)findViewById(R.id.appIcon);
		appName=(TextView)findViewById(R.id.appName);
		info=(TextView)findViewById(R.id.textView1);
		main=(RelativeLayout)findViewById(R.id.layout);
		cancel=(Button)findViewById(R.id.bCancel);
		install=(Button)findViewById(R.id.bInstall);
		launch=(Button)findViewById(R.id.bLaunch);
		get= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
		// Theme index stored under ThemeSelected, 0 when never set; values 0 to 5 pick a
		// background, and any other value keeps the layout's own.
		int themeSelected=get.getInt("ThemeSelected", 0);
		if(themeSelected==0) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background0));
		else if(themeSelected==1) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background1));
		else if(themeSelected==2) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background2));
		else if(themeSelected==3) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background3));
		else if(themeSelected==4) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background4));
		else if(themeSelected==5) main.setBackgroundDrawable(getResources().getDrawable(R.drawable.background5));
		// The extra carries only a file path; the archive itself is parsed later, in onResume.
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
		{
			apk=new java.io.File(extras.getString("archivo"));
		}else{
			Toast.makeText(getApplicationContext(), "Error reading file!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		install.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Compares against the label onResume wrote: "Install" hands the file to the
				// system installer, and any other text asks to remove the package named inside the
				// archive.
				if(install.getText().toString().equals("Install")){
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				// The Android package MIME type is what lets the system installer pick up this
				// intent.
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				startActivity(intent);}
				else{
					Uri packageURI = Uri.parse("package:"+packageInfo.packageName.toString());
					Intent intent = new Intent(Intent.ACTION_DELETE,packageURI);
					startActivity(intent);
				}
			}
		});
		launch.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Launch is only visible once onResume has found the package installed. A package
				// with no launcher activity gives no intent, and the tap does nothing.
				Intent LaunchIntent = getPackageManager()
				        .getLaunchIntentForPackage(packageInfo.packageName.toString());
				    if (LaunchIntent != null) startActivity(LaunchIntent);
			}
		});
		
	}
	@Override
	protected void onResume() {
		// Reads the manifest straight from the file, not from an installed copy; when parsing
		// fails the result is null and none of the views are updated.
		packageInfo = getPackageManager().getPackageArchiveInfo(
				apk.getPath(), PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// Metadata parsed from an archive needs its source paths set before loadIcon and
			// loadLabel can read the file's resources, so both paths point at the file first; the
			// check limits this to API 8 and up.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = apk.getAbsolutePath();
				appInfo.publicSourceDir = apk.getAbsolutePath();
			}
			appIcon.setImageDrawable(appInfo.loadIcon(getPackageManager()));
			appName.setText(appInfo.loadLabel(getPackageManager()).toString());
			//get a list of installed apps.
			List<PackageInfo> packs = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
			// Cleared on every resume so that values from an earlier pass do not stay on screen
			// when the package is no longer installed.
			versionName="";versionCode="";
			for(int i=0;i<packs.size();i++) {
				PackageInfo p = packs.get(i);
				String PackageNames =p.packageName;
				if (PackageNames.equals(packageInfo.packageName.toString())){
					versionName=p.versionName;
					versionCode=p.versionCode + "";
					// Ends the loop after the first match. When nothing matches, versionName and
					// versionCode stay empty.
					i=packs.size()+10;
				}
			}
			// The upper lines describe the archive and the lower lines describe the installed
			// copy; the archive's version name is null-checked before printing.
			info.setText("Package : "+packageInfo.packageName.toString()+
					"\nVersion : " + (packageInfo.versionName == null ? "" : packageInfo.versionName)+
					"\nVersion code : "+packageInfo.versionCode+
					"\n\nInstalled\nVersion : "+versionName+"\nVersion code : "+versionCode);
			// Asks the package manager again by name instead of reusing the loop's result; the
			// answer decides both the install button's label and whether Launch shows.
			boolean installed = appInstalledOrNot(packageInfo.packageName.toString());
			if(installed) {
				launch.setVisibility(View.VISIBLE);
				install.setText("Uninstall");}
			else{
				install.setText("Install");
				launch.setVisibility(View.GONE);}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				appInfo.sourceDir = apk.getPath();
				appInfo.publicSourceDir = apk.getPath();
			}
		}
		super.onResume();
	}
	/**
	 * Counts any package the package manager can resolve by name as installed;
	 * NameNotFoundException is the only signal for not installed.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
