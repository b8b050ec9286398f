package stubs.server;

/** The server stand-in's news endpoints. */
final class News {
	static void register(StubServer s) {
	}
}
