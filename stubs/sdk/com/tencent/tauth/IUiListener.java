// Stand-in for the QQ open SDK (com.tencent.tauth, pre-3.5), which no registry serves.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
