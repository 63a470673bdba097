/*
 * Colors every 《…》 title and @mention in a TextView blue without making it clickable. It can also
 * color one extra range given by the caller, then sets the text with smiley spans added.
 */
package com.quatetix.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quatetix.info.AtV8Infos;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealFeedNoLink {
	
	public static void extractMention2Link(TextView textView,ArrayList<AtV8Infos> atV8Infos,Context context,int start,int end)
	{
		textView.setAutoLinkMask(0);
		SpannableString spannableString = new SpannableString(textView.getText());
		String patternString = "(《(.*?)》)|(@[\u4e00-\u9fa5\\w_-]+)";
		Pattern pattern = Pattern.compile(patternString);
		Matcher m = pattern.matcher(spannableString);
		boolean result = m.find();
		while (result) {
			 int startmy = m.start();
			 int endmy = m.end();
			 
			 spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startmy, endmy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 result = m.find();
		}
		
		// The extra range is applied only when start ≥ 0 and end ≥ start, so passing -1 skips it.
		// An end beyond the text length makes setSpan throw.
		if(start>-1 && end>=0 && end>=start)
		{
			spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		WB_Face_Parse myWBFaceParse = new WB_Face_Parse(context);
		textView.setText(myWBFaceParse.addSmileySpans(
					spannableString));
	}	
}
