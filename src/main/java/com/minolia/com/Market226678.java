/*
 * Opens the store page named by the Market226678_sublink resource; the Amazon form wins over the
 * alternate one, and Play is the fallback.
 */
package com.minolia.com;

import android.content.Context;
import android.widget.Toast;

public class Market226678 {

    public void runIntent(final Context context) {
        final String sub = context.getApplicationContext()
    			.getResources().getString(R.string.Market226678_sublink);
        // When neither store matches, subs that are not details?, developer? or dev? get the
        // shorter store path, for example search?q=x.
        if(StoreLinks.isAmazonStore()) {
        	final String asin = StoreLinks.amazonIdFor(sub);
        	if(asin.length() > 0)
        		StoreLinks.openLink(context,
        				"amzn://apps/" + asin,
						"http://www.amazon.com/gp/mas/dl/" + asin);
        	else
        		Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if(StoreLinks.isAltStore()) {
        	final String link = StoreLinks.findAltLink(
        			context, sub);
        	// The call does nothing if the alternate link is null or empty.
        	if(link != null && !link.equals(""))
        		StoreLinks.openLink(context, link, link);
        } else 
        	StoreLinks.openLink(context,
        			"market://" + sub,
        			sub.startsWith("details?") || sub.startsWith("developer?")?
							"http://play.google.com/store/apps/" + sub:
							sub.startsWith("dev?") ?
									"https://play.google.com/store/apps/" + sub:
									"http://play.google.com/store/" + sub);
    }
    
}
