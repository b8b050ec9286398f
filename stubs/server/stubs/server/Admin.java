package stubs.server;

/** The server stand-in's company admin endpoints. */
final class Admin {
	static void register(StubServer s) {
	}
}
