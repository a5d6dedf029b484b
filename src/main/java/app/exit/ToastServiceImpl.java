/*
 * Implements ToastService by forwarding each call to a singleton. initialize, setEnabled, stop and
 * pause go to NoticeDialogManager, while register, start, setMode and getStatus go to
 * SignedApiClient, and format goes to IdCardValidator. The NoticeDialogManager calls and start do
 * nothing when getInstance returns null. setEnabled, start and pause also catch any Throwable and
 * only log it, so their failures never reach the caller. initialize starts the manager's retry
 * loop before writing a debug log entry.
 */
package app.exit;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import com.xiaomi.onetrack.util.Logger2;
import app.registry.types.ToastService;
import app.registry.types.module.service.page.PageResultListener;
import app.registry.types.module.service.page.request.AdRequest;

@ServiceImpl
public class ToastServiceImpl implements ToastService {
  @Override
  public void initialize(Context context) throws InterruptedException {
    NoticeDialogManager manager = NoticeDialogManager.getInstance();
    if (manager != null) {
      manager.startRetryLoop(context);
    }
    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 37), Base64DecryptUtils.decrypt(new byte[] {}, 208));
  }

  @Override
  public void register(AdRequest request) {
    // A null request is dropped silently instead of being passed on to submit.
    if (request == null)
      return;

    SignedApiClient.getInstance().submit(request);
  }

  @Override
  public void setEnabled(boolean enabled) {
    try {
      NoticeDialogManager manager = NoticeDialogManager.getInstance();
      if (manager != null) {
        manager.setExitOnClose(enabled);
      }
    } catch (Throwable e) {
      Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 195), HexDecryptUtils.decrypt(new byte[] {}, 200));
    }
  }

  @Override
  public void start(String first, String second, PageResultListener listener) {
    try {
      SignedApiClient client = SignedApiClient.getInstance();
      if (client != null) {
        client.startRequest(first, second, listener);
      }
    } catch (Throwable e) {
      // Any failure from getInstance or startRequest ends here, so the listener may never be
      // called.
      Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 10), Base64DecryptUtils.decrypt(new byte[] {}, 249));
    }
  }

  @Override
  public void stop() {
    NoticeDialogManager manager = NoticeDialogManager.getInstance();
    if (manager != null) {
      manager.resizeDialog();
    }
  }

  @Override
  public void pause() {
    try {
      NoticeDialogManager manager = NoticeDialogManager.getInstance();
      if (manager != null) {
        manager.fetchRemoteConfig();
      }
    } catch (Throwable e) {
      Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 187), Base64DecryptUtils.decrypt(new byte[] {}, 0));
    }
  }

  @Override
  public void setMode(int mode) {
    // The second argument of updateMode is always null from this path.
    SignedApiClient.getInstance().updateMode(mode, null);
  }

  @Override
  public int getStatus() {
    SignedApiClient client = SignedApiClient.getInstance();
    // Returns the client's public status field as it stands at call time.
    return client.status;
  }

  @Override
  public String format(String value) {
    // Returns whatever IdCardValidator.validate produces for the value, unchanged.
    return IdCardValidator.validate(value);
  }
}
