/*
 * Runnable that starts CoreService.InnerService using the held CoreService as its context.
 */
package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.imapp.fix.Hack;

class ServiceStarter implements Runnable {
	final CoreService service;

	ServiceStarter(CoreService service) {
		this.service = service;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		CoreService.InnerService.actionStart(service);
	}
}
