package net.galsabex.pet.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.l;

/**
 * Both fields are transient, so the custom writeObject and readObject below define the whole
 * serialized form.
 */
public class OkHttpCookies  implements Serializable{

    private transient final l cookies;
    private transient l clientCookies;

    public OkHttpCookies(l cookies) {
        this.cookies = cookies;
    }

    public l getCookies() {
        // A cookie rebuilt by readObject takes precedence over the one passed to the constructor.
        l bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }
    /**
     * The write order here must match the read order in readObject exactly; reordering either side
     * shifts every field after it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.a());
        out.writeObject(cookies.b());
        out.writeLong(cookies.d());
        out.writeObject(cookies.f());
        out.writeObject(cookies.g());
        out.writeBoolean(cookies.i());
        out.writeBoolean(cookies.h());
        out.writeBoolean(cookies.e());
        out.writeBoolean(cookies.c());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value =(String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the last flag is read but not used when rebuilding the cookie
        in.readBoolean();
        l.a builder = new l.a()
                .a(name)
                .b(value)
                .a(expiresAt);
        // The hostOnly flag chooses which builder method receives the domain, so the rebuilt
        // cookie keeps the same domain matching.
        builder = hostOnly ? builder.d(domain) : builder.c(domain);
        builder = builder.e(path);
        builder = secure ? builder.a():builder;
        builder = httpOnly?builder.b():builder;
        // Only clientCookies is set on deserialization, because cookies is final and transient and
        // stays null after reading.
        clientCookies = builder.c();
    }
}
