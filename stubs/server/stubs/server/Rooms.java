package stubs.server;

/** The server stand-in's room endpoints. */
final class Rooms {
	static void register(StubServer s) {
	}
}
