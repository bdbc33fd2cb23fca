/*
 * Starts three activities straight from an Intent that names each one, with any extras it reads,
 * through AppTest's launch. It then checks what each screen shows. The more-information screen
 * builds its pictures and paragraphs asynchronously, so it is polled with waitFor. The
 * nearby-shops title bar and the web demo page are checked at once after launch.
 */
package com.ju51.fuwu.settings;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.WebTestActivity;
import com.ju51.fuwu.activity.shangjia.ShopsMoreActivity;
import com.ju51.fuwu.activity.shangjia.ShopsNearActivity;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that nothing in the code opens, started by an Intent that names them with the extras they read. */
public class OrphanScreensTest extends AppTest {

	@Test
	public void moreInformationShowsAnInfosPicturesAndParagraphs() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsMoreActivity.class).putExtra("infoId", "1");
		LinearLayout content = launch(ShopsMoreActivity.class, intent).findViewById(R.id.detail_content);
		// The container ends with four children, two pictures and then two paragraphs. Waiting for
		// that count means the build has finished before children are read by index.
		waitFor("the content", () -> content.getChildCount() == 4);
		assertEquals("南北通透，家电齐全，拎包入住。", ((TextView) content.getChildAt(2)).getText().toString());
		assertEquals("近地铁体育西路站，步行五分钟。", ((TextView) content.getChildAt(3)).getText().toString());
		// The drawables are polled separately because the ImageViews can exist while their images
		// are still loading.
		waitFor("the pictures", () -> ((ImageView) content.getChildAt(0)).getDrawable() != null
				&& ((ImageView) content.getChildAt(1)).getDrawable() != null);
	}

	@Test
	public void nearbyShopsShowsItsTitleBarAndGoesBack() {
		ShopsNearActivity near = launch(ShopsNearActivity.class);
		assertEquals("附近商家", ((TextView) near.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, near.findViewById(R.id.btn_right).getVisibility());
		near.findViewById(R.id.btn_left).performClick();
		// The left button finishes the activity. isFinishing reports this without the activity
		// being destroyed.
		assertTrue(near.isFinishing());
	}

	@Test
	public void webTestLoadsTheDemoPageWithItsScriptInterface() throws Exception {
		WebView web = launch(WebTestActivity.class).findViewById(R.id.webview);
		// The shadow records the last URL given to loadUrl. This asset URL resolves to demo2.html
		// in the app's assets.
		assertEquals("file:///android_asset/demo2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// getJavascriptInterface returns the object registered under that name with
		// addJavascriptInterface, or null when none was added.
		assertNotNull(shadowOf(web).getJavascriptInterface("demo"));
		// open throws IOException when the asset is absent, so this proves the loaded URL points
		// at a bundled file.
		RuntimeEnvironment.getApplication().getAssets().open("demo2.html").close();
	}
}
