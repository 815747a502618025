// Stand-in for the outside ads SDK type that IServerApi holds; it has no members.
package ads;

public interface AdsSdk {
}
