// Stand-in for permissions.dispatcher's PermissionRequest, which isn't served here: what a
// rationale hands back to go on with the request or to give it up.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
