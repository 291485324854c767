/*
 * Full-screen help page: the HtmlView bound by ButterKnife loads a fixed help URL. A JS interface
 * whose finish callback closes this activity lets the page dismiss itself.
 */
package xh.com.trunk.course.review.ui.impl;

import android.app.Activity;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.common.util.JsInterface;
import com.xh.common.widget.HtmlView;

import xh.com.trunk.R;

public class HelperActivity extends Activity {
    @Bind(R.id.help_view)
    HtmlView helpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // Binding must follow setContentView, because the binder searches the inflated layout for
        // help_view.
        ButterKnife.bind(this);
        helpView.loadContent("http://appstore.example/view/CA104001/");
        // The page can call finish through this interface to close the activity.
        helpView.setJsInterface(new JsInterface() {
            @Override
            public void finish() {
                HelperActivity.this.finish();
            }
        });
    }
}
