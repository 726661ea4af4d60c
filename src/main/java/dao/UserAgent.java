/*
 * Room entity for a stored user agent string in user_agent.
 */
package dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_agent")
public class UserAgent {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;

    public String agent;

    /**
     * Stored by SQLite as 0 or 1, which UserAgentCallable reads back with != 0.
     */
    public boolean preferred;

    public UserAgent(String name, String agent, boolean preferred) {
        this.name = name;
        this.agent = agent;
        this.preferred = preferred;
    }
}
