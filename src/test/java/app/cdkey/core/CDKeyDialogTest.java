package app.cdkey.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zf.jmpd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J8: the CD-key dialog's confirm button. Its own initViews stops on the hidden inflater service name
 * (CDKeyDialog:80), so the views of its layout are handed in as initViews would.
 */
@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {

    @Test
    public void confirmHandsOnlyAnEnteredCodeOn() {
        CDKeyDialog dialog = new CDKeyDialog(RuntimeEnvironment.getApplication(), 0);
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.xj2, null);
        dialog.codeInput = root.findViewById(R.id.jmm);
        dialog.confirmButton = (ImageView) root.findViewById(R.id.fw3);
        dialog.closeButton = (ImageView) root.findViewById(R.id.m1e);
        List<String> codes = new ArrayList<>();
        dialog.setListener(codes::add);

        dialog.onClick(dialog.confirmButton);
        assertTrue(codes.isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) dialog.codeInput).setText("GIFT-2024");
        dialog.onClick(dialog.confirmButton);
        assertEquals(List.of("GIFT-2024"), codes);
    }
}
