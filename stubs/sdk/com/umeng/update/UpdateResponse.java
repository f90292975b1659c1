// Stand-in for the Umeng update service: a new version's details (none here).
package com.umeng.update;

public class UpdateResponse {
}
