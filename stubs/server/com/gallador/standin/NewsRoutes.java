package com.gallador.standin;

/* Stand-in for the app's servers: routes of the newer screens (filled in below). */
final class NewsRoutes {

	private NewsRoutes() {
	}

	static void add(HttpStandIn s, final Store st) {
	}
}
