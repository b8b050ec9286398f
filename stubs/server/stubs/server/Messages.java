package stubs.server;

/** The server stand-in's message endpoints. */
final class Messages {
	static void register(StubServer s) {
	}
}
