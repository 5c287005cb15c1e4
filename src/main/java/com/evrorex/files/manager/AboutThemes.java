/*
 * Shows a credits screen for the app's theme sources, with one contact entry and one web entry per
 * source. onCreate binds twelve text views from the layout, underlines each one's existing text so
 * it reads as a link, and then gives each view a click listener. Two contact entries pass an
 * address to sendEmail, which builds a send intent and opens a chooser. Every other entry fires a
 * view intent at a fixed web address.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

public class AboutThemes extends Activity {

	/**
	 * Six pairs of views, one contact entry and one web entry each; all are assigned in onCreate
	 * and read only by the listeners set up there.
	 */
	TextView PotenzaContact,PotenzaWeb,FZContact,FZWeb,AlienwareContact,AlienwareWeb,
	UbuntuContact,UbuntuWeb,LinuxMintContact,LinuxMintWeb,WindowsContact,WindowsWeb;
	/**
	 * Scratch value reassigned for each view in turn; a new SpannableString is built every time,
	 * so no two views share one.
	 */
	SpannableString spanString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all twelve ids used below, because findViewById returns null for
		// a missing id and the first use of that view in this method then throws.
		setContentView(R.layout.about_themes);
		PotenzaContact=(TextView)findViewById(R.id.PotenzaContact);
		PotenzaWeb=(TextView)findViewById(R.id.PotenzaWebPage);
		FZContact=(TextView)findViewById(R.id.FZContact);
		FZWeb=(TextView)findViewById(R.id.FZWebPage);
		AlienwareContact=(TextView)findViewById(R.id.AlienwareContact);
		AlienwareWeb=(TextView)findViewById(R.id.AlienwareWebPage);
		UbuntuContact=(TextView)findViewById(R.id.UbuntuContact);
		UbuntuWeb=(TextView)findViewById(R.id.UbuntuWebPage);
		LinuxMintContact=(TextView)findViewById(R.id.LinuxMintContact);
		LinuxMintWeb=(TextView)findViewById(R.id.LinuxMintWebPage);
		WindowsContact=(TextView)findViewById(R.id.WindowsContact);
		WindowsWeb=(TextView)findViewById(R.id.WindowsWebPage);
		// Wraps the text the layout already set, so the words shown come from the layout and only
		// the styling is added here.
		spanString = new SpannableString(PotenzaContact.getText());
		// The span runs from 0 to the text's length, covering all of it; the same three steps
		// repeat for every view below.
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		PotenzaContact.setText(spanString);
		spanString = new SpannableString(PotenzaWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		PotenzaWeb.setText(spanString);
		spanString = new SpannableString(FZContact.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		FZContact.setText(spanString);
		spanString = new SpannableString(FZWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		FZWeb.setText(spanString);
		spanString = new SpannableString(AlienwareContact.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		AlienwareContact.setText(spanString);
		spanString = new SpannableString(AlienwareWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		AlienwareWeb.setText(spanString);
		spanString = new SpannableString(UbuntuContact.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		UbuntuContact.setText(spanString);
		spanString = new SpannableString(UbuntuWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		UbuntuWeb.setText(spanString);
		spanString = new SpannableString(LinuxMintContact.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		LinuxMintContact.setText(spanString);
		spanString = new SpannableString(LinuxMintWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		LinuxMintWeb.setText(spanString);
		spanString = new SpannableString(WindowsContact.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		WindowsContact.setText(spanString);
		spanString = new SpannableString(WindowsWeb.getText());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		WindowsWeb.setText(spanString);
		
		// The first two contact entries compose mail through sendEmail with a single recipient and
		// no subject or body text.
		PotenzaContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEmail(AboutThemes.this, new String[] {"theme.author1@mail.example"}, "",
						"", "");
			}
		});
		// Each web listener builds a new ACTION_VIEW intent on a fixed address and starts it from
		// this activity, so the device needs an app that can handle that address.
		PotenzaWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://themes1.example/index.php"));
				startActivity(web);
			}
		});
		
		
		FZContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEmail(AboutThemes.this, new String[] {"theme.author2@mail.example"}, "",
						"", "");
			}
		});
		FZWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://themes2.example/art/icons"));
				startActivity(web);
			}
		});
		// From here on the contact entries use the same view intent as the web entries, so a tap
		// opens a page instead of the email chooser.
		AlienwareContact.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://www.alienwarearena.com/pages/contact/"));
				startActivity(web);
			}
		});
		AlienwareWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://www.alienwarearena.com/pages/alien-guise"));
				startActivity(web);
			}
		});
		UbuntuContact.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("https://lists.ubuntu.com/mailman/listinfo/ubuntu-art"));
				startActivity(web);
			}
		});
		UbuntuWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("https://wiki.ubuntu.com/Artwork/HumanityIcons"));
				startActivity(web);
			}
		});
		LinuxMintContact.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://www.linuxmint.com/contactus.php"));
				startActivity(web);
			}
		});
		LinuxMintWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://linuxmint-art.org/index.php?xcontentmode=8325&PHPSESSID=538ffe3c9de27f292c0de91437434972"));
				startActivity(web);
			}
		});
		WindowsContact.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://support.microsoft.com/?ln=en-us"));
				startActivity(web);
			}
		});
		WindowsWeb.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent web=new Intent(Intent.ACTION_VIEW);
				web.setData(Uri.parse("http://windows.microsoft.com/en-US/windows/home"));
				startActivity(web);
			}
		});
		

	}
	/**
	 * Builds one send intent and wraps it in a system chooser so the user picks the mail app; it
	 * is static and takes a Context, so any activity can call it.
	 */
	public static void sendEmail(Context context, String[] to, String title,
			String sub, String content) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		// EXTRA_EMAIL takes a String array, which is why even a single address is wrapped in one.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		// createChooser shows title as the chooser's heading, and the chooser is started from the
		// given context rather than from this activity.
		context.startActivity(Intent.createChooser(emailIntent, title));
	}
}
