package com.gallador.standin;

/*
 * Stand-in for the app's servers: the list of route files, one per area. A new area is a class with
 * a static add(HttpStandIn, Store) and one line here.
 */
final class Routes {

	private Routes() {
	}

	static void all(HttpStandIn s, Store store) {
		ForumRoutes.add(s, store);
		UserRoutes.add(s, store);
		BookRoutes.add(s, store);
		FunRoutes.add(s, store);
		V4Routes.add(s, store);
		NewerUiRoutes.add(s, store);
		NewsRoutes.add(s, store);
	}
}
