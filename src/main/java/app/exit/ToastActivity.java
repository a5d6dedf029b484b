/*
 * Shows short toast messages centred on screen for this activity. Each one is posted through a
 * Handler that is created in onCreate. The three Runnable fields are ready-made tasks that call
 * showToast. Two pass decoded fixed text, and one passes the message field as it stands when the
 * task runs. Calling showToast before onCreate fails, because handler is still null until then.
 */
package app.exit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ToastActivity extends Activity {
  public Handler handler;
  public String message = "";

  public Runnable firstToast = new Runnable() {
    @Override
    public void run() {
      ToastActivity.this.showToast(Base64DecryptUtils.decrypt(new byte[] {}, 250));
    }
  };
  public Runnable repeatToast = new Runnable() {
    @Override
    public void run() {
      // The message is read when the task runs, not when the Runnable is created, so a later
      // change to message changes the text shown.
      ToastActivity.this.showToast(ToastActivity.this.message);
    }
  };
  public Runnable secondToast = new Runnable() {
    @Override
    public void run() {
      ToastActivity.this.showToast(Base64DecryptUtils.decrypt(new byte[] {}, 41));
    }
  };

  public ProgressDialog progressDialog;
  public static AccountCallback callback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.handler = new Handler();
  }
  public void showToast(final String msg) {
    // Toast creation is deferred to the handler's thread, which is the main thread because the
    // handler is built in onCreate.
    this.handler.post(new Runnable() {
      @Override
      public void run() {
        Toast toast = Toast.makeText(ToastActivity.this, msg, Toast.LENGTH_SHORT);
        //居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
      }
    });
  }
  public interface AccountCallback {
    void onMessage(String message);
  }
}
