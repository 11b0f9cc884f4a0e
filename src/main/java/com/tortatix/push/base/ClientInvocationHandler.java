/*
 * Forwards every method called on a dynamic proxy, together with its arguments, to the wrapped
 * SupportPushClient and returns that method's result.
 */
package com.tortatix.push.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ClientInvocationHandler implements InvocationHandler {
	private SupportPushClient target = null;

	public ClientInvocationHandler() {
	}

	public ClientInvocationHandler(SupportPushClient target) {
	    this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Exception {

		return method.invoke(target, args);
	}
}
