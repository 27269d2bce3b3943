/*
 * Forwards the host Activity's lifecycle events to QuickSDK's Sdk singleton and starts QuickSDK
 * initialization, reporting its result to the game's init callback. Most methods post their Sdk
 * call onto the UI thread with runOnUiThread. onRequestPermissionsResult and onNewIntent call Sdk
 * directly on the caller's thread. applicationInit stores the activity and loads the isDebug flag
 * from an asset file. The two-argument onCreate registers an init notifier and then calls
 * Sdk.init, so the outcome is delivered as onInitSuccess or onInitFailure. One shared instance is
 * handed out by getInstance.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.InitNotifier;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ZenvovoActivityStubImpl instance = null;

    private String TAG = getClass().getSimpleName().toString();
    private Activity mContext;
    private boolean isDebug = false;

    List<String> list = new ArrayList<String>();

    /**
     * Double-checked locking: the second null test inside the synchronized block stops two threads
     * that both saw null from each building an instance.
     */
    public static ZenvovoActivityStubImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoActivityStubImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoActivityStubImpl();
                }
            }
        }
        return instance;
    }

    // Reads the isDebug flag under <clientKey> from assets/funcellconfig.xml
    public void readConfig(Activity act) {
        // try-with-resources closes the asset stream on success and on failure. A missing file or
        // malformed XML goes to the catch block, and isDebug keeps its previous value, which
        // starts as false.
        try (InputStream assetsxml = act.getAssets().open("funcellconfig.xml")) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(assetsxml);
            Element root = doc.getDocumentElement();

            NodeList rootChildren = root.getChildNodes();
            for (int j = 0; j < rootChildren.getLength(); j++) {
                Node rootChild = rootChildren.item(j);
                // getChildNodes also returns text nodes such as whitespace between tags, so only
                // element nodes are examined.
                if (rootChild.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element rootChildElement = (Element) rootChild;

                // Every clientKey element under the root is scanned. If more than one isDebug
                // element is found, the last one read sets the flag.
                if (rootChildElement.getNodeName().equals("clientKey")) {
                    NodeList clientKeyChildren = rootChildElement.getChildNodes();
                    for (int i = 0; i < clientKeyChildren.getLength(); i++) {
                        Node clientKeyChild = clientKeyChildren.item(i);
                        if (clientKeyChild.getNodeType() != Node.ELEMENT_NODE)
                            continue;
                        Element clientKeyElement = (Element) clientKeyChild;

                        if (clientKeyElement.getNodeName().equals("isDebug")) {
                            // parseBoolean returns true only for "true" in any letter case. For
                            // example, "TRUE" gives true, while "yes" or " true" with a leading
                            // space gives false.
                            isDebug = Boolean.parseBoolean(clientKeyElement.getTextContent());
                        }

                    }
                }

            }


        } catch (Exception e) {
            System.err.println(e);
        }
    }

    @Override
    public void onCreate(Activity act) {
        // Only logs the activity on the UI thread; it starts no SDK work.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "activity:" + act);
            }

        });

    }


    /**
     * params must hold a Bundle at index 0 and an IZenvovoInitCallBack at index 1. A shorter array
     * or a wrong type throws inside run and is only printed, so init never starts and no callback
     * fires.
     */
    public void onCreate(final Activity act, final Object... params) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The casts run inside the try, so a wrong argument type ends the attempt
                    // before any Sdk call is made.
                    Bundle savedInstanceState = (Bundle) params[0];
                    final IZenvovoInitCallBack initCallBack = (IZenvovoInitCallBack) params[1];

                    act.getApplication();

                    Sdk.getInstance().onCreate(act);
                    // The notifier is set before Sdk.init is called, so a result reported while
                    // init runs has a listener.
                    QuickSDK.getInstance()
                            .setInitNotifier(new InitNotifier() {
                                @Override
                                public void onSuccess() {
                                    initCallBack.onInitSuccess();
                                }

                                @Override
                                public void onFailed(String code, String message) {
                                    // The error code is dropped; only the message reaches the
                                    // game's callback.
                                    initCallBack.onInitFailure(message);
                                }
                            });
                    Sdk.getInstance().init(act, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onStart(Activity act) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so the Sdk call always happens on the UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStart(act);
            }

        });
    }


    @Override
    public void onResume(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onResume(act);
            }

        });

    }


    @Override
    public void onRestart(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onRestart(act);
            }

        });

    }


    /**
     * Returns null for every function name and parameter set.
     */
    @Override
    public Object callFunction(Activity act, String funName, Object... params) {
        return null;
    }


    @Override
    public void onPause(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onPause(act);
            }

        });

    }


    @Override
    public void onStop(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStop(act);
            }

        });

    }


    @Override
    public void onDestroy(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onDestroy(act);
            }

        });

    }


    /**
     * Runs readConfig synchronously on the caller's thread before posting anything. The three
     * callbacks passed in are not stored by this method, and the task it posts has an empty body.
     */
    @Override
    public void applicationInit(Activity act, IZenvovoInitCallBack initCallBack,
                                IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
        mContext = act;
        readConfig(act);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    /**
     * Saves nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(final Activity act,final int requestCode, final int resultCode, final Intent data) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
            }

        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Not posted to the UI thread, so Sdk receives the result on whatever thread delivers it
        // here.
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        // The posted task is empty, so Sdk is not told about the configuration change.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Passed straight to Sdk on the calling thread; no activity is supplied.
        Sdk.getInstance().onNewIntent(intent);
    }

}
