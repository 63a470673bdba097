/*
 * Turns goods titles written as 《name》 and @mentions in a feed TextView into clickable links. The
 * text is first replaced by a copy with smiley spans, then Linkify runs twice: once for titles
 * against the feed's goods list and once for mentions against its mentioned users. Each
 * MatchFilter accepts only text equal to a known entry. Each TransformFilter swaps the matched
 * text for a comma plus a URL from URLUtil.getFomartURL, and Linkify puts the scheme prefix in
 * front of that string.
 */
package com.quatetix.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;

import com.quatetix.config.MyWbInfo;
import com.quatetix.info.AtV8Infos;
import com.quatetix.info.GoodsInfo;
import com.quatetix.info.weiba.FeedContentInfoNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealFeed {

	public static void extractMention2Link(TextView textView,FeedContentInfoNew feedContentInfo,final Context context)
	{
		final ArrayList<AtV8Infos> atV8Infos = feedContentInfo.getAtV8Infos();
		final ArrayList<GoodsInfo> goodsInfos = feedContentInfo.getOutGoodsInfos();
		// Clearing the auto-link mask stops setText from adding its own links over the custom ones
		// added below.
		textView.setAutoLinkMask(0);
		
		
		SpannableString spannableString = new SpannableString(textView.getText());
		WB_Face_Parse myWBFaceParse = new WB_Face_Parse(context);
		textView.setText(myWBFaceParse.addSmileySpans(
				spannableString));
		
		
		// Title links are added only when the feed has at least one goods entry; a null or empty
		// list leaves titles as plain text.
		if(goodsInfos!=null && goodsInfos.size()!=0){
			// The lazy match keeps 《A》 and 《B》 on one line as two matches rather than one match
			// spanning both.
			Pattern pattern = Pattern.compile("《(.*?)》");
            String pro = 
            		String.format("%s/?%s=", Defs.TRENDS_SCHEMA, Defs.PARAM_UID);
     
            Linkify.addLinks(textView, pattern,
            			pro, new Linkify.MatchFilter() {
			
					@Override
					public boolean acceptMatch(CharSequence s, int start, int end) {
						if(s!=null)
						{
							String tmp = new String(s.toString().substring(start, end));
							// The first entry whose bracketed name equals the match decides. An
							// entry with id "-1" is passed over, so a later entry with the same
							// name can still match.
							for(GoodsInfo myInfo:goodsInfos)
							{
								if(tmp.equals("《"+myInfo.getGoodsName()+"》"))
								{
									if(!myInfo.getGoodsId().equals("-1"))
									{
										String match = myInfo.getGoodsName();
										// Names that themselves contain 《, 》 or "[GD," are
										// refused, so they stay unlinked.
										if(match.indexOf("《")==-1 && match.indexOf("》")==-1 && match.indexOf("[GD,")==-1){
			                            	return true;
			                            }else{
			                            	return false;
			                            }
									}
								}
							}
							return false;
						}else{
							return false;
						}
					}
				}, new Linkify.TransformFilter(){

					@Override
					public String transformUrl(Matcher match, String url) {
						String myName = url;
						if(url!=null)
						{
							// Linkify hands the matched text in as url, so the same bracketed-name
							// comparison finds the entry. When nothing matches, the text is
							// returned unchanged.
							for(GoodsInfo myInfo:goodsInfos)
							{
								String match1 = "《"+myInfo.getGoodsName()+"》";
								if(myName.equals(match1) && !myInfo.getGoodsId().equals("-1"))
								{
									HashMap<String, String> parms = new HashMap<String, String>();
			        				parms.put("productId", myInfo.getGoodsId());
			        				parms.put("consistType", myInfo.getGoodsType());
			        				
			        				HashMap<String, String> attrs = new HashMap<String, String>();
			        				attrs.put("productName", myInfo.getGoodsName());
			        				attrs.put("productId", myInfo.getGoodsId());
			        				
			        				String reString = "";
			        	  			try {
			        					// Format code 7 gets product id and type as parameters and
			        					// name and id as attributes. If formatting throws,
			        					// reString stays empty and the link is just the prefix.
			        					reString = ","+URLUtil.getFomartURL(7,parms,attrs);
			        				} catch (Exception e) {
			        					e.printStackTrace();
			        				}
			        	  			System.out.println(reString);
			        				myName = reString;
			        				break;
								}
							}
						}
						
						return myName;
					}
				}
			);
		}
		
		if(atV8Infos!=null && atV8Infos.size()!=0){
			// Matches @ followed by CJK ideographs in U+4E00–U+9FA5, word characters, underscores
			// or hyphens, so a mention ends at the first space or punctuation mark.
			Pattern pattern = Pattern.compile("@[\u4e00-\u9fa5\\w_-]+");
	        String scheme = 
	        		String.format("%s/?%s=", Defs.TRENDS_SCHEMA, Defs.PARAM_UID);
	        Linkify.addLinks(textView, pattern,
	        			scheme, new Linkify.MatchFilter() {
					
							@Override
							public boolean acceptMatch(CharSequence s, int start, int end) {
								if(s!=null)
								{
									String tmp = new String(s.toString().substring(start, end));
									for(AtV8Infos myInfo:atV8Infos)
									{
										// A mention is linked only if it equals @ plus a known
										// name whose id isn't "-1".
										if(tmp.equals("@"+myInfo.getV8Name()))
										{
											if(!myInfo.getV8Id().equals("-1"))
												return true;
										}
									}
									return false;
								}else{
									return false;
								}
							}
					}, new Linkify.TransformFilter(){
						@Override
						public String transformUrl(Matcher match, String url) {
							String myName = url;
							if(url!=null)
							{
								for(AtV8Infos myInfo:atV8Infos)
								{
									String match1 = "@"+myInfo.getV8Name();
									// This loop doesn't check for id "-1"; it takes the first
									// entry with the matching name.
									if(myName.equals(match1))
									{
										HashMap<String, String> parms = new HashMap<String, String>();
				        				parms.put("v8Id", myInfo.getV8Id());
				        				
				        				HashMap<String, String> attrs = new HashMap<String, String>();
				        				attrs.put("v8Id", myInfo.getV8Id());
				        				attrs.put("v8UserType", myInfo.getV8Type());
				        				attrs.put("v8Name", myInfo.getV8Name());
				        				
				        				String reString="";
				        	  			try {
				        	  				// own profile and other users' profiles use different pages
				        	  				if(myInfo.getV8Id().equals(MyWbInfo.getV8Id())){
				        	  					reString = ","+URLUtil.getFomartURL(1, parms,attrs);
				        	  				}else{
				        	  					reString = ","+URLUtil.getFomartURL(12, parms,attrs);
				        	  				}
				        					
				        				} catch (Exception e) {
				        					e.printStackTrace();
				        				}
				        	  			System.out.println(reString);
				        				myName = reString;
				        				break;
									}
								}
							}
							
							return myName;
						}
					}
	       			);        
	
		}
	}
}
